/*
 * Stand-in for the AppLog analytics SDK (an analytics service, not rebuilt): it keeps its config
 * and header values and logs each event with its params instead of uploading it.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public final class AppLog {
    private static InitConfig config;
    private static boolean encryptAndCompress;
    private static final Map<String, Object> header = new LinkedHashMap<>();

    private AppLog() {
    }

    public static void setEncryptAndCompress(boolean enabled) {
        encryptAndCompress = enabled;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        config = initConfig;
        System.out.println("AppLog init " + initConfig + " encrypt=" + encryptAndCompress);
    }

    public static void setHeaderInfo(String key, Object value) {
        header.put(key, value);
    }

    public static void onEventV3(String event, JSONObject params) {
        if (config == null) throw new IllegalStateException("AppLog is not initialized");
        System.out.println("AppLog event " + event + " " + params + " header=" + header);
    }
}
