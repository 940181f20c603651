/* Hears the states of AdLoadTracker on the main thread, one callback per state. */
package com.lorradex.listener;

import android.content.Context;

import com.lorradex.core.AdListener2;
import com.lorradex.core.EventInfo;

public interface AdLoadListener extends AdListener2 {
    void onStarted(Context context, EventInfo info);

    void onRequested(Context context, EventInfo info);

    void onReceived(Context context, EventInfo info);

    void onLoaded(Context context, EventInfo info);
}
