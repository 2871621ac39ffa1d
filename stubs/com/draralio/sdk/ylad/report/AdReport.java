// Stand-in for the short-video SDK's ad event reporter (not served by any registry): sends nothing.
package com.draralio.sdk.ylad.report;

import com.draralio.sdk.ylad.entity.YLAdEntity;

public class AdReport {
    private static final AdReport INSTANCE = new AdReport();

    public static AdReport getInstance() {
        return INSTANCE;
    }

    public void reportAdShow(YLAdEntity entity) {
    }

    public void reportAdClick(YLAdEntity entity, boolean isThird) {
    }

    public void reportSkip(YLAdEntity entity, boolean isThird) {
    }

    public void reportClose(YLAdEntity entity, boolean isThird) {
    }

    public void reportVideoBegin(YLAdEntity entity, boolean isThird) {
    }

    public void reportVideoFinish(YLAdEntity entity, boolean isThird) {
    }

    public void reportVideoFail(YLAdEntity entity, boolean isThird) {
    }

    public void reportVideoBuffer(YLAdEntity entity, boolean isThird) {
    }

    public void reportVideoPause(YLAdEntity entity) {
    }

    public void reportVideoResume(YLAdEntity entity) {
    }
}
