/*
 * Tracks the application lifecycle through STARTED, FOREGROUNDED, BACKGROUNDED and END and passes
 * each change to the registered AppListener instances. dispatch records the state on the calling
 * thread and posts a task to MainThread.handler() that calls the matching callback on each
 * AppListener. A throwing listener is caught and reported under "app" with the lowercase state
 * name, and the loop continues.
 */
package com.lorradex.adevents;

import com.lorradex.core.AdListener2;
import com.lorradex.core.BaseTracker;
import com.lorradex.core.EventErrorReporter;
import com.lorradex.core.EventInfo;
import com.lorradex.annotation.ScrollAnnotation;
import com.lorradex.state.AppState;
import com.lorradex.listener.AppListener;
import com.lorradex.thread.MainThread;
import com.lorradex.request.AppRequest;

import java.util.List;

@ScrollAnnotation(value = {0, 1, 293, 13})
public class AppLifecycleTracker extends BaseTracker<AppState, AppRequest> {

    // The request is built from both arguments; state stays unassigned until the first dispatch.
    public AppLifecycleTracker(String type, String ad_unit_id) {
        this.request = new AppRequest(type, ad_unit_id);
    }

    public static String getStateName(AppState state) {
        return toStateName(state);
    }

    // A null state and any constant without a case both map to null.
    private static String toStateName(AppState state) {
        if (state == null) {
            return null;
        }
        switch (state) {
            case STARTED:
                return "started";
            case FOREGROUNDED:
                return "foregrounded";
            case BACKGROUNDED:
                return "backgrounded";
            case END:
                return "end";
            default:
                return null;
        }
    }

    // Exposes the tracker's own listener list, not a copy, for use by the posted task.
    public static List<AdListener2> getListeners(AppLifecycleTracker tracker) {
        return tracker.listeners;
    }

    public void dispatch(final AppState state, EventInfo eventInfo) {
        this.state = state;
        // Only a null EventInfo is replaced, and its timestamp is the dispatch time rather than
        // the delivery time.
        final EventInfo info = eventInfo == null ? new EventInfo(System.currentTimeMillis()) : eventInfo;
        MainThread.handler().post(new Runnable() {
            @Override
            public void run() {
                // The listener list is read when the task runs, not when dispatch is called.
                for (AdListener2 listener : AppLifecycleTracker.getListeners(AppLifecycleTracker.this)) {
                    if (listener instanceof AppListener) {
                        try {
                            // Switching on the captured parameter means each posted task keeps its
                            // own state, even if dispatch is called again before it runs.
                            switch (state) {
                                case STARTED:
                                    ((AppListener) listener).onStarted(AppLifecycleTracker.this.getContext(), info);
                                    break;
                                case FOREGROUNDED:
                                    ((AppListener) listener).onForegrounded(AppLifecycleTracker.this.getContext(), info);
                                    break;
                                case BACKGROUNDED:
                                    ((AppListener) listener).onBackgrounded(AppLifecycleTracker.this.getContext(), info);
                                    break;
                                case END:
                                    ((AppListener) listener).onEnd(AppLifecycleTracker.this.getContext(), info);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Throwable ex) {
                            // Failures are handled per listener; a null state throws at the switch
                            // and is reported with a null state name.
                            EventErrorReporter.report(listener, ex, "app", AppLifecycleTracker.getStateName(state));
                        }
                    }
                }
            }
        });
    }
}
