/*
 * Tracks one ad load through the STARTED, REQED, RECEIVED and LOADED states and passes each change
 * to the registered AdLoadListener instances. A caller moves it forward with dispatch, which
 * records the state at once and posts the listener calls as a task to MainThread.handler(), so
 * listeners hear about it only when that task runs. When a listener throws, the lowercase state
 * name labels the EventErrorReporter report. isTimedOut compares the construction time against a
 * limit the caller supplies.
 */
package com.lorradex.adevents;

import com.lorradex.core.AdListener2;
import com.lorradex.core.BaseTracker;
import com.lorradex.core.EventErrorReporter;
import com.lorradex.core.EventInfo;
import com.lorradex.annotation.ScrollAnnotation;
import com.lorradex.state.AdLoadState;
import com.lorradex.listener.AdLoadListener;
import com.lorradex.thread.MainThread;
import com.lorradex.request.AdLoadRequest;

import java.util.List;

@ScrollAnnotation(value = {0, 1, 293, 26})
public class AdLoadTracker extends BaseTracker<AdLoadState, AdLoadRequest> {
    // Wall-clock milliseconds taken in the constructor, the point from which isTimedOut measures
    // elapsed time.
    public long startedAt;

    public AdLoadTracker(String type, String ad_unit_id) {
        this.request = new AdLoadRequest(type, ad_unit_id);
        this.startedAt = System.currentTimeMillis();
    }

    public static String getStateName(AdLoadState state) {
        return toStateName(state);
    }

    // Returns null for a null state and for any constant without a case, so the error report
    // further down can receive a null name.
    private static String toStateName(AdLoadState state) {
        if (state == null) {
            return null;
        }
        switch (state) {
            case STARTED:
                return "started";
            case REQED:
                return "reqed";
            case RECEIVED:
                return "received";
            case LOADED:
                return "loaded";
            default:
                return null;
        }
    }

    // Hands out the tracker's own list rather than a copy, which is how the posted task in
    // dispatch reaches the listeners.
    public static List<AdListener2> getListeners(AdLoadTracker tracker) {
        return tracker.listeners;
    }

    // The timeout is given in seconds and only applies to requests of type 1.
    public boolean isTimedOut(long timeout_s) {
        // A zero or negative limit turns the check off instead of counting as already expired.
        if (timeout_s <= 0) {
            return false;
        }
        if (this.request == null) {
            return false;
        }
        if (this.request.adType != 1) {
            return false;
        }
        // Example: startedAt 10000 and timeout_s 5 give true only once the clock passes 15000 ms;
        // at exactly 15000 the strict comparison still gives false.
        return System.currentTimeMillis() - (1000L * timeout_s) > this.startedAt;
    }

    public void dispatch(final AdLoadState state, EventInfo eventInfo) {
        // The field is set synchronously, so it already holds the new state while the posted task
        // is still waiting to run.
        this.state = state;
        // A missing EventInfo is stamped with the time of dispatch, not the time the listeners
        // run.
        final EventInfo info = eventInfo == null ? new EventInfo(System.currentTimeMillis()) : eventInfo;
        MainThread.handler().post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the task runs, so the listeners present at that moment are
                // the ones called.
                for (AdListener2 listener : AdLoadTracker.getListeners(AdLoadTracker.this)) {
                    if (listener instanceof AdLoadListener) {
                        try {
                            switch (state) {
                                case STARTED:
                                    ((AdLoadListener) listener).onStarted(AdLoadTracker.this.getContext(), info);
                                    break;
                                case REQED:
                                    ((AdLoadListener) listener).onRequested(AdLoadTracker.this.getContext(), info);
                                    break;
                                case RECEIVED:
                                    ((AdLoadListener) listener).onReceived(AdLoadTracker.this.getContext(), info);
                                    break;
                                case LOADED:
                                    ((AdLoadListener) listener).onLoaded(AdLoadTracker.this.getContext(), info);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Throwable ex) {
                            // One listener's failure is reported and the loop moves on to the next
                            // one; a null state makes the switch itself throw here, and that is
                            // reported with a null state name.
                            EventErrorReporter.report(listener, ex, "ad_load", AdLoadTracker.getStateName(state));
                        }
                    }
                }
            }
        });
    }
}
