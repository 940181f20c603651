/*
 * Tests the Honor ad adapters under Robolectric by playing the mediation host. Every host callback
 * is recorded in calls as its name followed by its bracketed arguments, and each test checks that
 * sequence. Each test also checks the bid notices the adapters print, which init captures into
 * notices by redirecting System.out. The load helper starts an adapter load and then polls the
 * main looper until the first callback arrives.
 */
package com.ralvifen.library_custom.hnadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HonorAdaptersTest {
    /**
     * The list is synchronized because the host lambdas may add entries off the test thread while
     * the test polls isEmpty and size.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /**
     * The last test expects this to stay completely empty, so nothing in that test may print to
     * System.out.
     */
    private final ByteArrayOutputStream notices = new ByteArrayOutputStream();
    private Activity activity;
    /**
     * Reward amount 3 and name "coins" come back in the reward test as
     * callRewardVideoRewardVerify[3.0, coins, ...].
     */
    private final AdSlot slot = new AdSlot.Builder().setMediationAdSlot(
            new MediationAdSlot.Builder().setRewardAmount(3).setRewardName("coins").build()).build();

    @Before
    public void init() {
        // This must be set before any load. The tests then see it as the splash load price 350.0
        // and as the reward win at 350.
        System.setProperty("hnads.ecpm", "350");
        // Autoflush makes each println land in notices at once, so contains checks right after a
        // call see it.
        System.setOut(new PrintStream(notices, true));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        HNAdapterConfig config = new HNAdapterConfig();
        // A call with no arguments is recorded as, for example, "callInitSuccess[]".
        config.setHost((name, args) -> calls.add(name + Arrays.toString(args)));
        config.initializeADN(activity, new MediationCustomInitConfig("app", "key"), Collections.emptyMap());
        // Init completes synchronously: by the time initializeADN returns, wxId is set and exactly
        // one callInitSuccess has been recorded.
        assertEquals("YOUR_WX_APPID", HNAdapterConfig.wxId);
        assertEquals(Collections.singletonList("callInitSuccess[]"), calls);
        // Clearing is required because load stops waiting as soon as calls is non-empty; a
        // leftover entry would make the wait end at once.
        calls.clear();
    }

    /**
     * The splash test passes bidding 1 and gets its price in callLoadSuccess. The reward test,
     * named for server bidding, passes 2.
     */
    private void load(MediationCustomLoader loader, android.content.Context context, String slotId, int bidding)
            throws InterruptedException {
        loader.loadCustomAd(context, slot, new MediationCustomServiceConfig(slotId, bidding),
                (name, args) -> calls.add(name + Arrays.toString(args)));
        // This waits at most 300 rounds of about 10 ms each and stops at the first recorded call
        // of any kind.
        for (int i = 0; i < 300 && calls.isEmpty(); i++) idle();
    }

    private static void idle() throws InterruptedException {
        // Sleeping first gives background work time to post, and the idle then runs whatever it
        // queued on the main looper.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void splashLoadsWithItsPriceAndShowsInTheHostsContainer() throws Exception {
        HNSplashAdapter splash = new HNSplashAdapter();
        load(splash, activity, "hs1", 1);
        // With bidding 1 the success carries the price, 350 from the hnads.ecpm property, as a
        // double.
        assertEquals("callLoadSuccess[350.0]", calls.get(0));
        FrameLayout container = new FrameLayout(activity);
        // The container is attached to the activity's window before showAd, so the splash is shown
        // inside the host's own view.
        activity.setContentView(container);
        splash.showAd(container);
        idle();
        assertEquals("callSplashAdShow[]", calls.get(1));
        // A lost bid prints the winner's price; here 500 appears in the notice.
        splash.receiveBidResult(false, 500, 1, null);
        assertTrue(notices.toString().contains("honor ad hs1 lost to csj at 500"));
    }

    @Test
    public void interstitialNeedsAnActivityAndShowsOnTheMainThread() throws Exception {
        HNPopAdapter pop = new HNPopAdapter();
        load(pop, RuntimeEnvironment.getApplication(), "hp1", 0);
        // The application context is not an Activity, so the load fails with code 40000. Removing
        // that entry leaves calls empty for the next load's wait.
        assertEquals("callLoadFail[40000, context is not Activity]", calls.remove(0));
        assertEquals(MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY, pop.isReadyCondition());
        load(pop, activity, "hp1", 0);
        // With bidding 0 the success carries no price, unlike the splash load with bidding 1.
        assertEquals("callLoadSuccess[]", calls.remove(0));
        assertEquals(MediationConstant.AdIsReadyStatus.AD_IS_READY, pop.isReadyCondition());
        pop.receiveBidResult(true, 400, 0, null);
        // The second price is 10 below the winning one: 400 gives 390, as 350 gives 340 in the
        // reward test.
        assertTrue(notices.toString().contains("honor ad hp1 won at 400, second price 390"));
        pop.showAd(activity);
        // This waits for both the show and the close callbacks, up to 100 rounds.
        for (int i = 0; i < 100 && calls.size() < 2; i++) idle();
        assertEquals(Arrays.asList("callInterstitialShow[]", "callInterstitialClosed[]"), calls);
    }

    @Test
    public void rewardPaysTheSlotsRewardAndServerBiddingSendsTheWinOnShow() throws Exception {
        HNRewardAdapter reward = new HNRewardAdapter();
        // No receiveBidResult is called here, yet after the show the notice reports a win at the
        // property price 350 with second price 340.
        load(reward, activity, "hr1", 2);
        assertEquals("callLoadSuccess[]", calls.remove(0));
        reward.showAd(activity);
        for (int i = 0; i < 100 && calls.size() < 4; i++) idle();
        // The verify arguments are the slot's amount 3.0, its name "coins", true, and a map
        // holding the slot id.
        assertEquals(Arrays.asList("callRewardVideoAdShow[]", "callRewardVideoRewardVerify[3.0, coins, true, {slotId=hr1}]",
                "callRewardVideoComplete[]", "callRewardVideoAdClosed[]"), calls);
        assertTrue(notices.toString().contains("honor ad hr1 won at 350, second price 340"));
        // Once shown and closed, the ad is no longer ready.
        assertEquals(MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY, reward.isReadyCondition());
    }

    @Test
    public void aFailedImpressionIsAShowError() throws Exception {
        HNRewardAdapter reward = new HNRewardAdapter();
        load(reward, activity, "hr1", 0);
        // This drops the load's success entry, so only the show's outcome is checked.
        calls.clear();
        // Finishing the activity before showAd makes the impression fail, and that failure is
        // reported only as callRewardVideoError with no arguments.
        activity.finish();
        reward.showAd(activity);
        for (int i = 0; i < 100 && calls.isEmpty(); i++) idle();
        assertEquals(Collections.singletonList("callRewardVideoError[]"), calls);
    }

    @Test
    public void anEmptySlotFailsTheLoad() throws Exception {
        HNRewardAdapter reward = new HNRewardAdapter();
        load(reward, activity, "", 1);
        assertEquals("callLoadFail[40000, slot id is empty]", calls.get(0));
        // After a failed load, a bid result prints no notice at all.
        reward.receiveBidResult(true, 100, 0, null);
        assertEquals("", notices.toString());
    }
}
