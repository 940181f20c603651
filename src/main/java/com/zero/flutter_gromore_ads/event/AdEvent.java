/* An ad event for Dart: the ad slot it concerns and what happened. */
package com.zero.flutter_gromore_ads.event;

import java.util.HashMap;
import java.util.Map;

public class AdEvent {
    public final String posId;
    public final String action;

    public AdEvent(String posId, String action) {
        this.posId = posId;
        this.action = action;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("posId", posId);
        map.put("action", action);
        return map;
    }
}
