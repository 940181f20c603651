/*
 * The trackers' example: under Robolectric's main looper it makes one tracker per argument, gives
 * it the application context and three listeners (A, one that throws, B), dispatches the states
 * the argument names and runs the looper, so each callback heard and each report of the throwing
 * listener is printed. An argument is "kind,type,adUnitId,STATE,..." with kind load, show, app or
 * play; for load, a "timeout=N" item prints isTimedOut(N) instead of dispatching, and any tracker
 * takes "wait=MS" to let that much wall-clock time pass.
 */
package com.lanteto.pintu.start;

import android.os.Looper;

import com.lorradex.adevents.AdLoadTracker;
import com.lorradex.adevents.AdShowTracker;
import com.lorradex.adevents.AppLifecycleTracker;
import com.lorradex.adevents.EasyPlayTracker;
import com.lorradex.core.AdListener2;
import com.lorradex.core.BaseTracker;
import com.lorradex.core.EventInfo;
import com.lorradex.listener.AdLoadListener;
import com.lorradex.listener.AdShowListener;
import com.lorradex.listener.AppListener;
import com.lorradex.listener.EasyPlayListener;
import com.lorradex.state.AdLoadState;
import com.lorradex.state.AdShowState;
import com.lorradex.state.AppState;
import com.lorradex.state.EasyPlayState;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs as a single Robolectric test so the trackers run with an application context and a main
 * looper that the test drives itself.
 */
@RunWith(RobolectricTestRunner.class)
public class Trackers {
    /**
     * JUnitCore creates the test class itself and passes it no arguments, so main hands them over
     * in a system property. Each failure's trace goes to stderr, and the exit code is 0 only when
     * the test passes.
     */
    public static void main(String[] args) {
        // The arguments are joined with spaces and run() splits them on whitespace again, so an
        // argument that contains a space becomes two arguments. With no arguments the property is
        // "", which yields one empty argument and so an EasyPlayTracker("", "") with no
        // dispatches.
        System.setProperty("trackers.args", String.join(" ", args));
        org.junit.runner.Result run = JUnitCore.runClasses(Trackers.class);
        run.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    /**
     * The proxy implements only the four listed interfaces, so the cast succeeds only while
     * AdListener2 is a supertype of one of them. One listener object can therefore be added to a
     * tracker of any kind.
     */
    private static AdListener2 listener(String name, boolean throwing) {
        return (AdListener2) Proxy.newProxyInstance(Trackers.class.getClassLoader(),
                new Class<?>[]{AdLoadListener.class, AdShowListener.class, AppListener.class, EasyPlayListener.class},
                (proxy, method, methodArgs) -> {
                    // equals, hashCode and toString also reach this handler. They are answered by
                    // identity, and toString gives the name, so two listeners never compare equal
                    // even when they share a name.
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == methodArgs[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : name;
                    }
                    // The thrower fails on every callback. The A, thrower, B order shows whether B
                    // is still called after a listener throws, and whether the failure reaches the
                    // EventErrorReporter log.
                    if (throwing) {
                        throw new IllegalStateException(name + " fails in " + method.getName());
                    }
                    // Takes the first callback argument as the context and the second as an
                    // EventInfo. A callback with a different shape would fail here with a cast or
                    // index error.
                    System.out.println("  " + name + " heard " + method.getName() + " at " + ((EventInfo) methodArgs[1]).timestamp
                            + (methodArgs[0] == null ? " without context" : ""));
                    return null;
                });
    }

    /**
     * Reads the property that main sets; if the test is run directly without it, getProperty
     * returns null and trim throws.
     */
    @Test
    public void run() throws InterruptedException {
        // The index of the first ShadowLog entry not yet examined. It is kept across all arguments
        // because the log only grows, so each entry is printed at most once.
        int reports = 0;
        for (String argument : System.getProperty("trackers.args").trim().split("\\s+")) {
            // The ",," padding ensures that items[1] and items[2] exist, and limit -1 keeps
            // trailing empty strings. For example, "load,banner" becomes ["load","banner","",""],
            // so adUnitId is "" and the empty item at index 3 is skipped.
            String[] items = (argument + ",,").split(",", -1);
            // Any kind other than load, show or app, including a misspelt one, becomes an
            // EasyPlayTracker.
            BaseTracker<?, ?> tracker = items[0].equals("load") ? new AdLoadTracker(items[1], items[2])
                    : items[0].equals("show") ? new AdShowTracker(items[1], items[2])
                    : items[0].equals("app") ? new AppLifecycleTracker(items[1], items[2])
                    : new EasyPlayTracker(items[1], items[2]);
            // The context and all three listeners are set before the first dispatch, so every
            // dispatched state can reach all of them.
            tracker.setContext(RuntimeEnvironment.getApplication());
            tracker.addListener(listener("A", false));
            tracker.addListener(listener("thrower", true));
            tracker.addListener(listener("B", false));
            System.out.println(tracker.getClass().getSimpleName() + "(" + items[1] + ", " + items[2] + ")");
            for (int i = 3; i < items.length; i++) {
                String item = items[i];
                // Empty items come from the padding or from doubled commas.
                if (item.isEmpty()) {
                    continue;
                }
                if (item.startsWith("wait=")) {
                    // This is real wall-clock time, not looper time, so the looper runs no tasks
                    // during the wait. A value that is not a number throws and fails the test.
                    Thread.sleep(Long.parseLong(item.substring("wait=".length())));
                    System.out.println(" waited " + item.substring("wait=".length()) + " ms");
                    continue;
                }
                if (item.startsWith("timeout=")) {
                    long limit = Long.parseLong(item.substring("timeout=".length()));
                    // timeout= on any tracker other than a load tracker fails the cast with
                    // ClassCastException.
                    System.out.println(" isTimedOut(" + limit + ") = " + ((AdLoadTracker) tracker).isTimedOut(limit));
                    continue;
                }
                System.out.println(" dispatch " + item);
                // valueOf throws IllegalArgumentException when the item is not a constant of that
                // tracker's state enum. The second argument is always null.
                if (tracker instanceof AdLoadTracker) {
                    ((AdLoadTracker) tracker).dispatch(AdLoadState.valueOf(item), null);
                } else if (tracker instanceof AdShowTracker) {
                    ((AdShowTracker) tracker).dispatch(AdShowState.valueOf(item), null);
                } else if (tracker instanceof AppLifecycleTracker) {
                    ((AppLifecycleTracker) tracker).dispatch(AppState.valueOf(item), null);
                } else {
                    ((EasyPlayTracker) tracker).dispatch(EasyPlayState.valueOf(item), null);
                }
                // Printed before the looper idles, so any work the tracker posts to the main
                // looper is printed after this line.
                System.out.println(" state is now " + tracker.state);
                // Runs every task already due on the main looper.
                shadowOf(Looper.getMainLooper()).idle();
                for (; reports < ShadowLog.getLogs().size(); reports++) {
                    ShadowLog.LogItem log = ShadowLog.getLogs().get(reports);
                    // Only entries with this tag are printed, but the index still moves past every
                    // other entry.
                    if (log.tag.equals("EventErrorReporter")) {
                        System.out.println("  reported: " + log.msg + " " + log.throwable);
                    }
                }
            }
        }
    }
}
