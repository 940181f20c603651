/*
 * Tests four event trackers: ad load, ad show, app lifecycle and easy play. dispatch must record
 * the state at once but call each listener later on the main looper, using the callback named for
 * that state. Listeners are dynamic proxies that record "name:callback" and check that the context
 * and info are passed through by identity. The tests also cover isTimedOut and how a failing
 * listener is reported under the log tag EventErrorReporter without stopping the others.
 */
package com.lorradex.adevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorradex.core.AdListener2;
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
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final EventInfo info = new EventInfo(42L);

    // Records "name:callback" for each call with this test's context and info; a throwing one fails instead.
    private AdListener2 listener(String name, boolean throwing, Class<?>... types) {
        // Object methods are answered by the proxy itself. equals compares by identity, hashCode
        // is 0 and toString gives the name, so trackers can store or print the listeners.
        return (AdListener2) Proxy.newProxyInstance(getClass().getClassLoader(), types, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : name;
            }
            if (throwing) {
                throw new IllegalStateException(name);
            }
            // Compares by identity, so a copied context or info shows up as " wrong arguments" in
            // the record.
            heard.add(name + ":" + method.getName() + (args[0] == app && args[1] == info ? "" : " wrong arguments"));
            return null;
        });
    }

    /**
     * Runs the tasks the trackers have posted to the main looper.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adLoadTrackerCallsItsListenersOnTheMainLooper() {
        AdLoadTracker tracker = new AdLoadTracker("1", "unit");
        tracker.setContext(app);
        tracker.addListener(listener("a", false, AdLoadListener.class));
        // The state changes before any listener runs; nothing is heard until the looper is idled.
        tracker.dispatch(AdLoadState.RECEIVED, info);
        assertEquals(AdLoadState.RECEIVED, tracker.state);
        assertTrue(heard.isEmpty());
        idle();
        assertEquals(List.of("a:onReceived"), heard);
    }

    @Test
    public void adShowTrackerCallsItsListeners() {
        AdShowTracker tracker = new AdShowTracker("2", "unit");
        tracker.setContext(app);
        tracker.addListener(listener("a", false, AdShowListener.class));
        tracker.dispatch(AdShowState.INVISIBLED, info);
        idle();
        assertEquals(List.of("a:onInvisibled"), heard);
    }

    @Test
    public void appLifecycleTrackerCallsItsListeners() {
        // Empty id and unit strings still make a working tracker.
        AppLifecycleTracker tracker = new AppLifecycleTracker("", "");
        tracker.setContext(app);
        tracker.addListener(listener("a", false, AppListener.class));
        tracker.dispatch(AppState.BACKGROUNDED, info);
        idle();
        assertEquals(List.of("a:onBackgrounded"), heard);
    }

    @Test
    public void easyPlayTrackerCallsItsListeners() {
        EasyPlayTracker tracker = new EasyPlayTracker("5", "unit");
        tracker.setContext(app);
        tracker.addListener(listener("a", false, EasyPlayListener.class));
        tracker.dispatch(EasyPlayState.RENDER_STARTED, info);
        idle();
        assertEquals(List.of("a:onRenderStarted"), heard);
    }

    @Test
    public void isTimedOutOnlyForTypeOnePastAStrictLimit() {
        AdLoadTracker tracker = new AdLoadTracker("1", "unit");
        // Started 6000 ms ago. 6 s is past a 5 s limit, so that times out; a 10 s limit does not.
        // Limits of 0 or below never time out.
        tracker.startedAt = System.currentTimeMillis() - 6000;
        assertTrue(tracker.isTimedOut(5));
        assertFalse(tracker.isTimedOut(0));
        assertFalse(tracker.isTimedOut(-1));
        assertFalse(tracker.isTimedOut(10));
        // The same start time under the type "banner" is never timed out.
        AdLoadTracker other = new AdLoadTracker("banner", "unit");
        other.startedAt = tracker.startedAt;
        assertFalse(other.isTimedOut(5));
    }

    @Test
    public void aThrowingListenerIsReportedAndTheOthersStillHear() {
        AdLoadTracker tracker = new AdLoadTracker("1", "unit");
        tracker.setContext(app);
        tracker.addListener(listener("a", false, AdLoadListener.class));
        tracker.addListener(listener("bad", true, AdLoadListener.class));
        tracker.addListener(listener("app", false, AppListener.class));
        tracker.addListener(listener("b", false, AdLoadListener.class));
        // On LOADED, "bad" throws and is reported, yet "b" after it still hears. The AppListener
        // proxy is not an AdLoadListener, so it gets no call and no report.
        tracker.dispatch(AdLoadState.LOADED, info);
        // A null state makes each of the three AdLoadListeners fail, giving three "ad_load null"
        // reports.
        tracker.dispatch(null, info);
        idle();
        // the AppListener hears nothing; the null state fails each AdLoadListener's switch
        assertEquals(List.of("a:onLoaded", "b:onLoaded"), heard);
        List<String> reports = new ArrayList<>();
        // ShadowLog keeps the Log calls; each report's text before its first ':' is the tracker
        // name and the state name.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EventErrorReporter")) {
            reports.add(log.msg.substring(0, log.msg.indexOf(':')));
        }
        assertEquals(List.of("ad_load loaded", "ad_load null", "ad_load null", "ad_load null"), reports);
        // getStateName maps null to null, which is printed as "null" in the reports above.
        assertNull(AdLoadTracker.getStateName(null));
    }
}
