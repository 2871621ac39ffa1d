// Stand-in for the short-video SDK's ad renderer base, older stack (not served by any registry):
// keeps the root view, engine and listener and hands the entity to onRender.
package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

public abstract class RenderAdAdapter<V extends View> {
    public V rootView;
    protected AdEntity entity;
    protected YLAdEngine<V> engine;
    protected YLAdListener listener;

    public RenderAdAdapter(V rootView, YLAdListener listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    public void setEngine(YLAdEngine<V> engine) {
        this.engine = engine;
    }

    @SuppressWarnings("unchecked")
    public void renderAd(View container, AdEntity entity) {
        this.entity = entity;
        rootView = (V) container;
        onRender(rootView, entity);
    }

    public abstract void onRender(V rootView, AdEntity entity);

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
