/* Stand-in for the security SDK core (outside code that cannot be had): display and build facts, as Android gives them; q() reads the display again. */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

public final class d1 {
    private final Context context;
    private DisplayMetrics metrics;

    private d1(Context context) {
        this.context = context;
        q();
    }

    public static d1 n(Context context) {
        return new d1(context);
    }

    public void q() {
        metrics = context.getResources().getDisplayMetrics();
    }

    public String l() {
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public String qg() {
        return Build.MODEL;
    }

    public String s() {
        return Build.BRAND;
    }
}
