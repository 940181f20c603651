/* Hears the states of EasyPlayTracker on the main thread, one callback per state. */
package com.lorradex.listener;

import android.content.Context;

import com.lorradex.core.AdListener2;
import com.lorradex.core.EventInfo;

public interface EasyPlayListener extends AdListener2 {
    void onCreated(Context context, EventInfo info);

    void onStarted(Context context, EventInfo info);

    void onLoaded(Context context, EventInfo info);

    void onRenderStarted(Context context, EventInfo info);

    void onRendered(Context context, EventInfo info);

    void onShowed(Context context, EventInfo info);

    void onClicked(Context context, EventInfo info);

    void onEnd(Context context, EventInfo info);
}
