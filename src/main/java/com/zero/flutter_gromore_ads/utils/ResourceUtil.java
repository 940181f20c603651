/* Looks up the app's resource ids by name, so the plugin's pages need no R class of their own. */
package com.zero.flutter_gromore_ads.utils;

import android.content.Context;

public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
