/* An ad's onAdError event, with the SDK's error code and message. */
package com.zero.flutter_gromore_ads.event;

import java.util.Map;

public class AdErrorEvent extends AdEvent {
    public final int errCode;
    public final String errMsg;

    public AdErrorEvent(String posId, int errCode, String errMsg) {
        super(posId, "onAdError");
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public Map<String, Object> toMap() {
        // The base map supplies posId and the action "onAdError". The SDK's code and message are
        // added to it, and AdEventHandler sends the map under that action name.
        Map<String, Object> map = super.toMap();
        map.put("errCode", errCode);
        map.put("errMsg", errMsg);
        return map;
    }
}
