/* Hears the states of AppLifecycleTracker on the main thread, one callback per state. */
package com.lorradex.listener;

import android.content.Context;

import com.lorradex.core.AdListener2;
import com.lorradex.core.EventInfo;

public interface AppListener extends AdListener2 {
    void onStarted(Context context, EventInfo info);

    void onForegrounded(Context context, EventInfo info);

    void onBackgrounded(Context context, EventInfo info);

    void onEnd(Context context, EventInfo info);
}
