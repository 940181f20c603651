/*
 * What an AdLoadTracker was made for: the ad type, given as the number text of the first argument
 * (text that is no number gives type 0), and the ad unit id.
 */
package com.lorradex.request;

public class AdLoadRequest {
    public final int adType;
    public final String adUnitId;

    public AdLoadRequest(String type, String ad_unit_id) {
        int adType;
        try {
            adType = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            adType = 0;
        }
        this.adType = adType;
        this.adUnitId = ad_unit_id;
    }
}
