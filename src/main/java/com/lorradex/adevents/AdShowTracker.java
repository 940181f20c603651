/*
 * Tracks one ad display through seven states, from CREATED to END, and passes each to the
 * registered AdShowListener instances. dispatch stores the state right away and posts one task to
 * MainThread.handler(). That task calls the matching callback on every AdShowListener in the
 * tracker's listener list and skips other listener types. A listener that throws is reported to
 * EventErrorReporter under "ad_show" with the lowercase state name, and the remaining listeners
 * still run. Unlike the load tracker it keeps no start time and has no timeout.
 */
package com.lorradex.adevents;

import com.lorradex.core.AdListener2;
import com.lorradex.core.BaseTracker;
import com.lorradex.core.EventErrorReporter;
import com.lorradex.core.EventInfo;
import com.lorradex.annotation.ScrollAnnotation;
import com.lorradex.state.AdShowState;
import com.lorradex.listener.AdShowListener;
import com.lorradex.thread.MainThread;
import com.lorradex.request.AdShowRequest;

import java.util.List;

@ScrollAnnotation(value = {0, 1, 293, 8})
public class AdShowTracker extends BaseTracker<AdShowState, AdShowRequest> {

    // The request is built from both arguments; no state is assigned here, so the tracker gets one
    // only from its first dispatch.
    public AdShowTracker(String type, String ad_unit_id) {
        this.request = new AdShowRequest(type, ad_unit_id);
    }

    public static String getStateName(AdShowState state) {
        return toStateName(state);
    }

    // Returns null both for a null state and for any constant without a case, and that null can
    // reach the error report.
    private static String toStateName(AdShowState state) {
        if (state == null) {
            return null;
        }
        switch (state) {
            case CREATED:
                return "created";
            case STARTED:
                return "started";
            case SHOWED:
                return "showed";
            case VISIBLED:
                return "visibled";
            case INVISIBLED:
                return "invisibled";
            case CLICKED:
                return "clicked";
            case END:
                return "end";
            default:
                return null;
        }
    }

    // Returns the live listener list so the anonymous task in dispatch can iterate it.
    public static List<AdListener2> getListeners(AdShowTracker tracker) {
        return tracker.listeners;
    }

    public void dispatch(final AdShowState state, EventInfo eventInfo) {
        this.state = state;
        // A caller-supplied EventInfo is passed through unchanged; only a null one is replaced
        // with one stamped at dispatch time.
        final EventInfo info = eventInfo == null ? new EventInfo(System.currentTimeMillis()) : eventInfo;
        MainThread.handler().post(new Runnable() {
            @Override
            public void run() {
                // The instanceof test below narrows each listener to the show callbacks.
                for (AdListener2 listener : AdShowTracker.getListeners(AdShowTracker.this)) {
                    if (listener instanceof AdShowListener) {
                        try {
                            // The state comes from the final parameter, not the field, so a later
                            // dispatch cannot change what this task delivers.
                            switch (state) {
                                case CREATED:
                                    ((AdShowListener) listener).onCreated(AdShowTracker.this.getContext(), info);
                                    break;
                                case STARTED:
                                    ((AdShowListener) listener).onStarted(AdShowTracker.this.getContext(), info);
                                    break;
                                case SHOWED:
                                    ((AdShowListener) listener).onShowed(AdShowTracker.this.getContext(), info);
                                    break;
                                case VISIBLED:
                                    ((AdShowListener) listener).onVisibled(AdShowTracker.this.getContext(), info);
                                    break;
                                case INVISIBLED:
                                    ((AdShowListener) listener).onInvisibled(AdShowTracker.this.getContext(), info);
                                    break;
                                case CLICKED:
                                    ((AdShowListener) listener).onClicked(AdShowTracker.this.getContext(), info);
                                    break;
                                case END:
                                    ((AdShowListener) listener).onEnd(AdShowTracker.this.getContext(), info);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Throwable ex) {
                            // The catch is inside the loop, so one throwing listener cannot stop
                            // the others; a null state fails at the switch and is reported with a
                            // null name.
                            EventErrorReporter.report(listener, ex, "ad_show", AdShowTracker.getStateName(state));
                        }
                    }
                }
            }
        });
    }
}
