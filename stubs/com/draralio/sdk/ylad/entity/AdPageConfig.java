// Stand-in for the short-video SDK's ad slot configuration (not served by any registry).
package com.draralio.sdk.ylad.entity;

import java.util.List;

public class AdPageConfig {
    private List<String> ad_ids;
    private String position;

    public List<String> getAd_ids() { return ad_ids; }
    public String getPosition() { return position; }
}
