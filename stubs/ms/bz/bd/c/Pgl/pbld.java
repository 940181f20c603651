/* Stand-in for the security SDK core (outside code that cannot be had): the device's Android id, as Android gives it. */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.provider.Settings;

public final class pbld {
    public static String n(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
