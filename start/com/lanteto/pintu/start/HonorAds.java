/*
 * The Honor adapters' example: under Robolectric it does the GroMore mediation host's part. It
 * inits HNAdapterConfig, then loads and shows a splash, an interstitial and a reward ad through
 * the adapters with client bidding, telling each loaded ad it won at its price, and prints every
 * call the adapters make back to the host. Its argument is "splashSlot,popSlot,rewardSlot,price"
 * (a slot may be empty; the price is the stand-in ads' eCPM).
 */
package com.lanteto.pintu.start;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomHost;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.ralvifen.library_custom.hnadapter.HNAdapterConfig;
import com.ralvifen.library_custom.hnadapter.HNPopAdapter;
import com.ralvifen.library_custom.hnadapter.HNRewardAdapter;
import com.ralvifen.library_custom.hnadapter.HNSplashAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HonorAds {
    /**
     * The list keeps only callback names, without arguments, so load can compare an entry with
     * "callLoadSuccess".
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final MediationCustomHost host = (name, args) -> {
        calls.add(name);
        System.out.println("host <- " + name + (args.length == 0 ? "" : " " + Arrays.toString(args)));
    };

    public static void main(String[] args) {
        // JUnitCore creates the test instance itself, so the argument reaches run through a system
        // property. With no argument every field is empty.
        System.setProperty("honor.args", args.length > 0 ? args[0] : "");
        org.junit.runner.Result run = JUnitCore.runClasses(HonorAds.class);
        run.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Appending four commas and splitting with limit -1 guarantees at least five fields. For
        // example, "s1" gives ["s1", "", "", "", ""], so input[3] always exists.
        String[] input = (System.getProperty("honor.args") + ",,,,").split(",", -1);
        System.setProperty("hnads.ecpm", input[3].isEmpty() ? "0" : input[3]);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        HNAdapterConfig config = new HNAdapterConfig();
        config.setHost(host);
        System.out.println("init " + config.getNetworkSdkVersion());
        // The extra map passes isProd as "false" to the init.
        config.initializeADN(activity, new MediationCustomInitConfig("honor-app", "honor-key"),
                Collections.singletonMap("isProd", "false"));

        AdSlot slot = new AdSlot.Builder().setMediationAdSlot(
                new MediationAdSlot.Builder().setRewardAmount(3).setRewardName("coins").build()).build();
        HNSplashAdapter splash = new HNSplashAdapter();
        // Each ad is shown only when its load succeeded; a failed or unanswered load skips the
        // show.
        if (load("splash", splash, activity, slot, input[0])) {
            splash.showAd(container);
        }
        HNPopAdapter pop = new HNPopAdapter();
        if (load("interstitial", pop, activity, slot, input[1])) {
            pop.showAd(activity);
        }
        HNRewardAdapter reward = new HNRewardAdapter();
        if (load("reward", reward, activity, slot, input[2])) {
            reward.showAd(activity);
        }
        // A final 300 ms wait and one idle let callbacks queued by the shows be printed before the
        // adapters are destroyed.
        idle(300);
        // All three adapters are destroyed, including those whose load failed.
        for (MediationCustomLoader loader : Arrays.asList(splash, pop, reward)) loader.onDestroy();
    }

    /** Loads through the adapter, waits for its answer and, on success, tells it that it won. */
    private boolean load(String kind, MediationCustomLoader loader, Activity activity, AdSlot slot, String slotId)
            throws InterruptedException {
        System.out.println(kind + " load, slot \"" + slotId + "\"");
        // Recording the current size lets the wait and the success check look only at calls made
        // after this load starts.
        int before = calls.size();
        loader.loadCustomAd(activity, slot, new MediationCustomServiceConfig(slotId, 1), host);
        // The wait lasts at most 300 rounds of 10 ms, about 3 s.
        for (int i = 0; i < 300 && calls.size() == before; i++) idle(10);
        // The load counts as successful only if a call arrived and the first new one is
        // callLoadSuccess; a timeout or callLoadFail gives false.
        boolean loaded = calls.size() > before && calls.get(before).equals("callLoadSuccess");
        System.out.println(kind + " ready: " + loader.isReadyCondition());
        // The win is reported at exactly the price given as the eCPM, with 0 and null as the
        // remaining arguments.
        if (loaded) loader.receiveBidResult(true, Double.parseDouble(System.getProperty("hnads.ecpm")), 0, null);
        return loaded;
    }

    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
