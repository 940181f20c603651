/* The app's preferences helper: the SharedPreferences of a given name and mode. */
package com.lorradex.qyu;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
