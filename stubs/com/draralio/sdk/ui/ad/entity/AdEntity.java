// Stand-in for the short-video SDK's ad entity (not served by any registry).
package com.draralio.sdk.ui.ad.entity;

public class AdEntity {
    private String adSlotId;

    public String getAdSlotId() { return adSlotId; }
    public void setAdSlotId(String adSlotId) { this.adSlotId = adSlotId; }
}
