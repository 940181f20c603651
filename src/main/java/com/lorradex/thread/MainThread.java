/* The trackers post their listener calls here: a handler on the main looper. */
package com.lorradex.thread;

import android.os.Handler;
import android.os.Looper;

public class MainThread {
    public static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }
}
