/*
 * Drives the ad shown after playback through a PostPlayerAdapter while the view is available. When
 * the view is added, it renders an empty AdEntity, lets the base class attach the view, then adds
 * a time view to the adapter's root.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.ylad.engine.adapter.PostPlayerAdapter;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;

public class PostPlayerEngine extends YLAdEngine<AdRelativeLayout> {

    public PostPlayerEngine() {
        super(AdConstants.AdName.POST_PLAYER);
    }

    @Override
    public RenderAdAdapter<AdRelativeLayout> createAdapter() {
        if(view != null && view.get() != null)
            return new PostPlayerAdapter(view.get(),innerListener);
        return super.createAdapter();
    }

    @Override
    protected void addViewToUI(View view) {
        renderAd(new AdEntity());
        super.addViewToUI(view);
        if(render == null || render.rootView == null)
            return;

        MTAdConfig.PageConfig pageConfig = AdConfig.getInstance().getConfigByPos(AdConstants.AdName.PRE_PLAYER.value);
        // Defaults to 5 unless the PRE_PLAYER position's config holds a positive show_time. That
        // value is divided by 1000 with integer division, so 6000 gives 6 and 500 gives 0.
        int showTime = 5;
        if (pageConfig != null && pageConfig.getShow_time() > 0) {
            showTime = pageConfig.getShow_time() / 1000;
        }

        ((PostPlayerAdapter)render).addTimeView(render.rootView, 15,showTime);
    }
}
