// Stand-in for the short-video SDK's ad configuration service (not served by any registry): no ad
// configuration is delivered, so every slot is empty.
package com.draralio.sdk.ylad.service;

import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.AdPageConfig;

public class AdConfigService {
    public static final AdConfigService service = new AdConfigService();

    public AdPageConfig getAdConfig(String adName) {
        return null;
    }

    public AdBottom getAdBottom(String adName, String pid, String lastId) {
        return null;
    }

    public int getStyle(String adName, String pid) {
        return -1;
    }
}
