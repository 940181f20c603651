/* What a tracker was made for: the type text and the ad unit id it was given. */
package com.lorradex.request;

public class EasyPlayRequest {
    public final String type;
    public final String adUnitId;

    public EasyPlayRequest(String type, String ad_unit_id) {
        this.type = type;
        this.adUnitId = ad_unit_id;
    }
}
