/*
 * Runs the collectors of this package by name through pbls.run under Robolectric, after
 * pblp.n().init is given the application. The first test sets the device state that each collector
 * should report: the fr-CA locale, a package signature, a ready SIM, the Tokyo time zone and a
 * stored preference. It then checks each answer. The second test checks when AppData counts as
 * empty.
 */
package ms.bz.bd.c.Pgl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

import com.fm.openinstall.model.AppData;
import com.lorradex.qyu.SharedPreferencesHelper;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectorsTest {
    @Test
    @Config(qualifiers = "fr-rCA")
    public void collectorsAnswerWhatAndroidGives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pblp.n().init(app);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The signature is replaced and the package reinstalled, so the package manager returns
        // these three bytes, which the collector named d hands back.
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so the old one is saved above and restored right after the
        // zone check, before it can leak into other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        SharedPreferencesHelper.getSharedPreferences(app, "shop", Context.MODE_PRIVATE).edit().putString("user", "ann").commit();

        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) pbls.run("d", 0L, "", null));
        assertEquals("frCA", pbls.run("a_2", 0L, "", null));
        // The answer is the zone id followed by 9, matching Tokyo's UTC+9 offset.
        assertEquals("Asia/Tokyo9", pbls.run("g0", 0L, "", null));
        TimeZone.setDefault(zone);
        // Collector j reads the preference file named by its third argument and the key named by
        // its fourth, here "shop" and "user".
        assertEquals("ann", pbls.run("j", 0L, "shop", "user"));
        // the telephony service's name is hidden, so the ready SIM is never found
        assertEquals(Boolean.FALSE, pbls.run("e", 0L, "", null));
    }

    @Test
    public void appDataIsEmptyOnlyWhenBothAre() {
        AppData data = new AppData();
        // A new AppData is empty; setting either data or channel alone is enough to make it
        // non-empty.
        assertTrue(data.isEmpty());
        data.setData("c1");
        assertFalse(data.isEmpty());
        data.setData(null);
        data.setChannel("ch");
        assertFalse(data.isEmpty());
    }
}
