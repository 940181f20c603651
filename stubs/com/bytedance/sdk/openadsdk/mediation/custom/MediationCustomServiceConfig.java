/* Stand-in for the GroMore mediation SDK (an ad service, not rebuilt): a custom network's slot id and bidding type (0 none, 1 client, 2 server) for one load. */
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomServiceConfig {
    private final String slotId;
    private final int biddingType;

    public MediationCustomServiceConfig(String slotId, int biddingType) {
        this.slotId = slotId;
        this.biddingType = biddingType;
    }

    public String getADNNetworkSlotId() {
        return slotId;
    }

    public int getBiddingType() {
        return biddingType;
    }

    @Override
    public String toString() {
        return "MediationCustomServiceConfig{slotId=" + slotId + ", biddingType=" + biddingType + "}";
    }
}
