// Stand-in for the short-video SDK's third-party ad engine interface (not served by any registry).
package com.draralio.sdk.ylad.engine.third;

import android.content.Context;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public interface ThirdEngine {
    void request(YLInnerAdListener listener, AdBottom adBottom, YLAdEntity adEntity, YLAdConstants.AdName adName, Context context);

    void onRender(AdBottom adBottom, ViewGroup viewGroup, YLInnerAdListener listener);

    void onDestroy(AdBottom adBottom);

    void onPause(AdBottom adBottom);

    void onResume(AdBottom adBottom);
}
