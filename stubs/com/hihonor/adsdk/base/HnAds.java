/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): init keeps the config; loads fail until init has run. */
package com.hihonor.adsdk.base;

import android.app.Application;
import android.content.Context;
import com.hihonor.adsdk.base.init.HnAdConfig;

public class HnAds {
    private static final HnAds INSTANCE = new HnAds();
    private volatile HnAdConfig config;
    private volatile Context context;

    public static HnAds get() {
        return INSTANCE;
    }

    public void initActivityLifecycle(Application application) {
    }

    public void init(Context context, HnAdConfig config) {
        this.config = config;
        this.context = context.getApplicationContext();
    }

    public HnAdConfig getConfig() {
        return config;
    }

    public Context getContext() {
        return context;
    }
}
