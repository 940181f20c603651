/*
 * The trackers' base: the current state, the request the tracker was made for, the listeners that
 * hear each state, and the Context those listeners are given.
 */
package com.lorradex.core;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseTracker<S, R> {
    public S state;
    public R request;
    public final List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void addListener(AdListener2 listener) {
        listeners.add(listener);
    }
}
