/*
 * Tests MainActivity's own channels. The general channel must give fixed answers. The purchase
 * analytics channel must refuse events until initialised, log one init however often it is
 * initialised, and stop answering once the activity is destroyed.
 */
package com.lanteto.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String GENERAL = "com.lanteto.pintu.flutter/android";
    private static final String ANALYTICS = "photo_collage/purchase_analytics";

    @Test
    public void generalChannelAnswersItsFixedCalls() throws Exception {
        DartSide dart = new DartSide();
        // mapInitialize answers 1 and openGromoreDebugTool fails with release_disabled; any other
        // method, such as openMap, answers notImplemented.
        assertEquals("success 1", dart.call(GENERAL, "mapInitialize", null));
        assertEquals("error release_disabled", dart.call(GENERAL, "openGromoreDebugTool", null));
        assertEquals("notImplemented", dart.call(GENERAL, "openMap", null));
    }

    @Test
    public void analyticsLogsEventsOnlyAfterOneInitialize() throws Exception {
        DartSide dart = new DartSide();
        assertEquals("error not_initialized", dart.call(ANALYTICS, "event", Collections.singletonMap("event", "buy")));
        assertEquals("success null", dart.call(ANALYTICS, "initialize", Collections.singletonMap("channel", "huawei")));
        // A second initialize, even with null arguments, still succeeds but must not log another
        // init.
        assertEquals("success null", dart.call(ANALYTICS, "initialize", null));
        // An empty event name is refused even after initialisation.
        assertEquals("error invalid_event", dart.call(ANALYTICS, "event", Collections.singletonMap("event", "")));
        assertEquals("success null", dart.call(ANALYTICS, "event", Collections.singletonMap("event", "buy")));
        String log = dart.toDart();
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts every
        // "AppLog init" in the log.
        assertEquals(1, log.split("AppLog init", -1).length - 1);
        assertTrue(log.contains("channel=huawei"));
        assertTrue(log.contains("AppLog event buy"));
    }

    @Test
    public void destroyDetachesTheAnalyticsChannel() throws Exception {
        DartSide dart = new DartSide();
        // After destroy the analytics channel must no longer answer, so calls get notImplemented.
        dart.controller.pause().stop().destroy();
        assertEquals("notImplemented", dart.call(ANALYTICS, "event", Collections.singletonMap("event", "buy")));
    }
}
