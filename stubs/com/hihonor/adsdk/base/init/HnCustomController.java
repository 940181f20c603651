/* Stand-in for the Honor ads SDK (an ad service, not rebuilt): what the app lets the SDK read. */
package com.hihonor.adsdk.base.init;

public class HnCustomController {
    public boolean isCanGetAllPackages() {
        return false;
    }
}
