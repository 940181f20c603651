/* A marker with the numbers the scroll widget is tagged with; nothing reads it at run time. */
package com.lorradex.cp;

public @interface ScrollAnnotation {
    int[] values();
}
