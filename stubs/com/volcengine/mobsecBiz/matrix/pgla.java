/*
 * Stand-in for the security SDK's string hider (outside code that cannot be had). It decodes
 * nothing and puts no text in place of the hidden strings: every call answers "".
 */
package com.volcengine.mobsecBiz.matrix;

public class pgla {
    public static Object a(int kind, int flags, long value, String text, byte[] data) {
        return "";
    }
}
