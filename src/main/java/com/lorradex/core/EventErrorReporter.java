/* Reports a listener that threw while a tracker called it; reporting never throws, so the tracker goes on to the next listener. */
package com.lorradex.core;

import android.util.Log;

public class EventErrorReporter {
    private static final String TAG = "EventErrorReporter";

    public static void report(AdListener2 listener, Throwable throwable, String category, String stateName) {
        Log.e(TAG, category + " " + stateName + ": " + listener.getClass().getName() + " threw", throwable);
    }
}
