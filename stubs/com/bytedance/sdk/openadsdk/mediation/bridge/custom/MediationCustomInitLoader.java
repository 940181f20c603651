/* Stand-in for the GroMore mediation SDK (an ad service, not rebuilt): a custom network's init loader; callInitSuccess tells the host. */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import java.util.Map;

public abstract class MediationCustomInitLoader {
    private MediationCustomHost host;

    public void setHost(MediationCustomHost host) {
        this.host = host;
    }

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra);

    public abstract String getNetworkSdkVersion();

    public final void callInitSuccess() {
        host.onAdapterCall("callInitSuccess");
    }
}
