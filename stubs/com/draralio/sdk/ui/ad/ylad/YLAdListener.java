// Stand-in for the short-video SDK's ad listener, older stack (not served by any registry).
package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

public interface YLAdListener {
    void onSuccess(int alliance, boolean isDirect, View view, AdEntity ad);

    void onError(int alliance, AdEntity entity, String msg);

    void onShow(int alliance, boolean isDirect, AdEntity entity);

    void onClick(int alliance, boolean isDirect, AdEntity entity);

    void onSkip(int alliance, boolean isDirect, AdEntity entity);

    void onTimeOver(int alliance, boolean isDirect, AdEntity entity);

    void onClose(int alliance, boolean isDirect, AdEntity entity);

    void onAdEmpty(int alliance, boolean isDirect, AdEntity entity);
}
