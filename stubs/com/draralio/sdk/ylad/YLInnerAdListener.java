// Stand-in for the short-video SDK's ad engine listener (not served by any registry).
package com.draralio.sdk.ylad;

import com.draralio.sdk.ylad.entity.YLAdEntity;

public interface YLInnerAdListener {
    void onSuccess(int alli, boolean isThird, YLAdEntity entity);

    void onError(int alli, YLAdEntity entity, int code, String msg);

    void onRenderError(int alli, YLAdEntity entity, int code, String msg);

    void onShow(int alli, boolean isThird, YLAdEntity entity);

    void onClick(int alli, boolean isThird, YLAdEntity entity);

    void onVideoStart(int alli, boolean isThird, YLAdEntity entity);

    void onVideoPause(int alli, boolean isThird, YLAdEntity entity);

    void onVideoResume(int alli, boolean isThird, YLAdEntity entity);

    void onVideoComplete(int alli, boolean isThird, YLAdEntity entity);

    void onVideoError(int alli, boolean isThird, YLAdEntity entity);

    void onSkip(int alli, boolean isThird, YLAdEntity entity);

    void onTimeOver(int alli, boolean isThird, YLAdEntity entity);

    void onClose(int alli, boolean isThird, YLAdEntity entity);

    void onAdEmpty(int alli, boolean isThird, YLAdEntity entity);
}
