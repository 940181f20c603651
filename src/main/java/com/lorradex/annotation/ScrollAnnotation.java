/* A marker with the numbers the trackers are tagged with; nothing reads it at run time. */
package com.lorradex.annotation;

public @interface ScrollAnnotation {
    int[] value();
}
