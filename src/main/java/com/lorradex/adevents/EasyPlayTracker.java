/*
 * Tracks one play session through eight states, CREATED, STARTED, LOADED, RENDER_STARTED,
 * RENDERED, SHOWED, CLICKED and END, and passes each to the registered EasyPlayListener instances.
 * dispatch writes the state field immediately and posts one task per call to MainThread.handler().
 * That task walks the tracker's listener list, calls the callback that matches the state on every
 * EasyPlayListener and skips other listener types. A listener that throws is reported to
 * EventErrorReporter under "easy_play" with the lowercase state name, and the rest of the
 * listeners are still called.
 */
package com.lorradex.adevents;

import com.lorradex.core.AdListener2;
import com.lorradex.core.BaseTracker;
import com.lorradex.core.EventErrorReporter;
import com.lorradex.core.EventInfo;
import com.lorradex.annotation.ScrollAnnotation;
import com.lorradex.state.EasyPlayState;
import com.lorradex.listener.EasyPlayListener;
import com.lorradex.thread.MainThread;
import com.lorradex.request.EasyPlayRequest;

import java.util.List;

@ScrollAnnotation(value = {0, 1, 293, 21})
public class EasyPlayTracker extends BaseTracker<EasyPlayState, EasyPlayRequest> {

    // The request is built from both arguments; state is assigned only by dispatch.
    public EasyPlayTracker(String type, String ad_unit_id) {
        this.request = new EasyPlayRequest(type, ad_unit_id);
    }

    public static String getStateName(EasyPlayState state) {
        return toStateName(state);
    }

    // RENDER_STARTED becomes "render_started"; a null state or any constant without a case gives
    // null.
    private static String toStateName(EasyPlayState state) {
        if (state == null) {
            return null;
        }
        switch (state) {
            case CREATED:
                return "created";
            case STARTED:
                return "started";
            case LOADED:
                return "loaded";
            case RENDER_STARTED:
                return "render_started";
            case RENDERED:
                return "rendered";
            case SHOWED:
                return "showed";
            case CLICKED:
                return "clicked";
            case END:
                return "end";
            default:
                return null;
        }
    }

    // Returns the live listener field so the anonymous task can iterate it.
    public static List<AdListener2> getListeners(EasyPlayTracker tracker) {
        return tracker.listeners;
    }

    public void dispatch(final EasyPlayState state, EventInfo eventInfo) {
        // The field changes before any listener runs, so it already holds the new state while the
        // callbacks are still queued.
        this.state = state;
        // A null EventInfo is replaced with one stamped when dispatch is called, not when the
        // callbacks run.
        final EventInfo info = eventInfo == null ? new EventInfo(System.currentTimeMillis()) : eventInfo;
        // Each call posts its own task with its own state and info, so several dispatches in a row
        // do not overwrite one another's delivery.
        MainThread.handler().post(new Runnable() {
            @Override
            public void run() {
                for (AdListener2 listener : EasyPlayTracker.getListeners(EasyPlayTracker.this)) {
                    // Listeners of other types in the shared list are skipped without error.
                    if (listener instanceof EasyPlayListener) {
                        try {
                            // The captured parameter is used, not the field, so a later dispatch
                            // cannot change what this task delivers.
                            switch (state) {
                                case CREATED:
                                    ((EasyPlayListener) listener).onCreated(EasyPlayTracker.this.getContext(), info);
                                    break;
                                case STARTED:
                                    ((EasyPlayListener) listener).onStarted(EasyPlayTracker.this.getContext(), info);
                                    break;
                                case LOADED:
                                    ((EasyPlayListener) listener).onLoaded(EasyPlayTracker.this.getContext(), info);
                                    break;
                                case RENDER_STARTED:
                                    ((EasyPlayListener) listener).onRenderStarted(EasyPlayTracker.this.getContext(), info);
                                    break;
                                case RENDERED:
                                    ((EasyPlayListener) listener).onRendered(EasyPlayTracker.this.getContext(), info);
                                    break;
                                case SHOWED:
                                    ((EasyPlayListener) listener).onShowed(EasyPlayTracker.this.getContext(), info);
                                    break;
                                case CLICKED:
                                    ((EasyPlayListener) listener).onClicked(EasyPlayTracker.this.getContext(), info);
                                    break;
                                case END:
                                    ((EasyPlayListener) listener).onEnd(EasyPlayTracker.this.getContext(), info);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Throwable ex) {
                            // The catch sits inside the loop, so one failing listener does not
                            // stop the others; a null state throws at the switch and is reported
                            // with a null name.
                            EventErrorReporter.report(listener, ex, "easy_play", EasyPlayTracker.getStateName(state));
                        }
                    }
                }
            }
        });
    }
}
