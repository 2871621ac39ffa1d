// Stand-in for the short-video SDK's ad event reporter, older stack (not served by any registry):
// sends nothing.
package com.draralio.sdk.ui.ad.report;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

public class AdReport {
    private static final AdReport INSTANCE = new AdReport();

    public static AdReport getInstance() {
        return INSTANCE;
    }

    public void reportAdShow(AdEntity entity) {
    }

    public void reportShowOld(AdEntity entity, View view) {
    }

    public void reportAdClick(AdEntity entity, boolean isThird) {
    }

    public void reportSkip(AdEntity entity, boolean isThird) {
    }

    public void reportClose(AdEntity entity, boolean isThird) {
    }

    public void reportVideoBegin(AdEntity entity, boolean isThird) {
    }

    public void reportVideoFinish(AdEntity entity, boolean isThird) {
    }

    public void reportVideoFail(AdEntity entity, boolean isThird) {
    }

    public void reportVideoBuffer(AdEntity entity, boolean isThird) {
    }

    public void reportVideoPause(AdEntity entity) {
    }

    public void reportVideoResume(AdEntity entity) {
    }
}
