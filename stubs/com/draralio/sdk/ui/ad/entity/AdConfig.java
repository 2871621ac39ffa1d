// Stand-in for the short-video SDK's ad configuration, older stack (not served by any registry): no
// configuration is delivered, so no slot has an ad.
package com.draralio.sdk.ui.ad.entity;

import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {
    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public MTAdConfig.PageConfig getConfigByPos(String pos) {
        return null;
    }

    public List<AdEntity> requestAd(String pos) {
        return new ArrayList<>();
    }

    public List<AdEntity> requestVerticalAd(String pos, boolean scroll, int count) {
        return new ArrayList<>();
    }

    public List<AdEntity> getLittleMVideoAd() {
        return new ArrayList<>();
    }

    public AdEntity getLittleMVCommonAd() {
        return null;
    }

    public boolean isLittleMVideoLoop() {
        return false;
    }

    public int getLittleIdx() {
        return 0;
    }
}
