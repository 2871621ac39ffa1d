/*
 * Hosts one ad inside a caller-supplied ViewGroup by placing or reusing an AdFrameLayout there. A
 * bottom-layer ad is handed to the third-party engine; otherwise a subclass fills the frame
 * through onRender. The frame's attach and detach callbacks drive the shared flags isViewAttach
 * and isShow. Attaching resumes the engine, subscribes to download events, reports onShow once per
 * entity and starts watching scrolls, and detaching undoes all but the onShow report. setEngine
 * must run before renderAd or any attach, because both dereference engine.
 */
package com.draralio.sdk.ylad.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.download.DownEvent;
import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.engine.YLAdEngine;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.player.YLAdPlayerEngine;
import com.draralio.sdk.ylad.service.AdConfigService;
import com.draralio.sdk.ylad.util.YLAdJumpUtil;
import com.draralio.sdk.ylad.view.AdFrameLayout;

public abstract class RenderAdAdapter implements View.OnAttachStateChangeListener, ViewTreeObserver.OnScrollChangedListener{

    /**
     * Set by initContainer and cleared by onDestroy together with entity, so it is non-null
     * whenever entity is.
     */
    protected AdFrameLayout viewParent;
    protected YLAdEngine engine;
    protected YLAdEntity entity;
    protected YLInnerAdListener listener;
    protected final String TAG = "YL_AD_ADAPTER";
    protected int style = -1;
    public RenderAdAdapter(YLInnerAdListener listener) {
        this.listener = listener;
    }
    /**
     * Whether viewParent is in a window; it gates onShow, playback checks, onResume and progress
     * refreshes.
     */
    boolean isViewAttach = false;
    /**
     * Keeps onShow to at most once per entity until onDestroy or a different entity is rendered.
     */
    boolean isShow = false;


    public void initContainer(ViewGroup parent) {
        // The parent's context is cast to Activity, so the container must live in an Activity or a
        // ClassCastException is thrown.
        YLAdPlayerEngine.getEngineByActivity((Activity) parent.getContext());
        // A frame already at index 0 is reused instead of stacking a new frame on each render.
        if (parent.getChildCount() > 0 && parent.getChildAt(0) instanceof AdFrameLayout) {
            viewParent = (AdFrameLayout) parent.getChildAt(0);
            initViewParent(viewParent);
            return;
        }
        viewParent = new AdFrameLayout(parent.getContext());
        initViewParent(viewParent);
        // Fill type -1 makes the frame fill the parent; any other value sizes it to its content.
        if (engine.getFillType() == -1) {
            parent.addView(viewParent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            parent.addView(viewParent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initViewParent(AdFrameLayout adLayout) {
        // The attach_listener tag records which adapter owns the frame; re-registering the owner
        // would duplicate its callbacks.
        if (adLayout.getTag(R.id.attach_listener) == this) return;
        // A previous owner is unhooked and, if the frame is in a window, sent a detach so it
        // clears its attached flag and drops its event and scroll registrations.
        if (adLayout.getTag(R.id.attach_listener) != null) {
            View.OnAttachStateChangeListener previous = (View.OnAttachStateChangeListener) adLayout.getTag(R.id.attach_listener);
            adLayout.removeOnAttachStateChangeListener(previous);
            if (adLayout.getWindowToken() != null) previous.onViewDetachedFromWindow(adLayout);
        }
        adLayout.addOnAttachStateChangeListener(this);
        adLayout.setTag(R.id.attach_listener, this);
        // An already attached frame gets no attach callback, so it is delivered by hand to set
        // isViewAttach and report onShow.
        if (adLayout.getWindowToken() != null) onViewAttachedToWindow(adLayout);
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored once the engine is missing or destroyed, so no click report
                // or jump happens.
                if (engine == null || engine.getState() == AdState.DESTROY) return;

                if (listener != null) {
                    listener.onClick(entity.getAlli(), true, entity);
                }
                YLAdJumpUtil.adJump(v.getContext(), entity);
            }
        });
    }

    /**
     * 渲染广告在指定的容器(parent)中
     */
    public final void renderAd(ViewGroup parent, YLAdEntity entity) {
        // engine is dereferenced here, so setEngine must already have been called.
        style = AdConfigService.service.getStyle(engine.getAdName(), entity.getPid());
        initContainer(parent);
        if (viewParent == null) {
            return;
        }
        // For example, rendering entity A again keeps isShow true, but rendering B after A resets
        // it so onShow can fire for B.
        isShow = (this.entity == entity) && isShow;
        this.entity = entity;
        if (entity.getAdBottom() != null) {
            //广告底层不为空，走渲染流程。
            renderAdBottom(entity, viewParent);
        } else {
            onRender(viewParent, entity);
            // Posted so the check runs after layout, when the frame has a real position and
            // height.
            viewParent.post(new Runnable() {
                @Override
                public void run() {
                    if (viewParent != null) checkToPlay(viewParent);
                }
            });
            // onShow fires here only if already attached; otherwise it is left to the attach
            // callback.
            if (listener != null && isViewAttach && !isShow) {
                isShow = true;
                listener.onShow(entity.getAlli(), true, entity);
            }
        }
    }

    protected void renderAdBottom(YLAdEntity entity, ViewGroup parent) {
        if (parent == null) {
            // A null parent is reported to the listener as render error 2000 instead of being
            // rendered.
            listener.onRenderError(entity.getAlli(), entity, 2000, "render bottom ,parent view can not be null");
            return;
        }
        if (null != engine.getThirdEngine() && entity.getAdBottom() != null) {
            engine.getThirdEngine().onRender(entity.getAdBottom(), parent, listener);
        }
    }

    /**
     * Like resumeBottom and pauseBottom, this forwards only when the current entity has a bottom
     * layer and both engine and its third-party engine exist; otherwise it does nothing.
     */
    public void destroyBottom() {
        if (null != entity && entity.getAdBottom() != null && engine != null && engine.getThirdEngine() != null) {
            engine.getThirdEngine().onDestroy(entity.getAdBottom());
        }
    }

    public void resumeBottom() {
        if (null != entity && entity.getAdBottom() != null && engine != null && engine.getThirdEngine() != null) {
            engine.getThirdEngine().onResume(entity.getAdBottom());
        }
    }

    public void pauseBottom() {
        if (null != entity && entity.getAdBottom() != null && engine != null && engine.getThirdEngine() != null) {
            engine.getThirdEngine().onPause(entity.getAdBottom());
        }
    }

    /**
     * 给该适配器设置一个创建者
     */
    public final void setEngine(YLAdEngine engine) {
        this.engine = engine;
    }

    @CallSuper
    public void onDestroy() {
        // Clearing entity, style and isShow lets the next renderAd start fresh and report onShow
        // again.
        if (viewParent != null) {
            destroyBottom();
            viewParent.removeAllViews();
            viewParent = null;
            entity = null;
            style = -1;
            isShow = false;
        }
    }

    @CallSuper
    public void onResume() {
        // Skipped while detached; the player is asked to resume only when an entity has been
        // rendered.
        if (isViewAttach) {
            resumeBottom();
            if (entity != null)
                YLAdPlayerEngine.getEngineByActivity((Activity) viewParent.getContext()).checkResume(entity);
        }
    }

    @CallSuper
    public void onPause() {
        // Pausing always runs; while detached, playback for the entity is also stopped, not just
        // paused.
        pauseBottom();
        if (entity != null) {
            YLAdPlayerEngine.getEngineByActivity((Activity) viewParent.getContext()).checkPause(entity);
            if (!isViewAttach)
                YLAdPlayerEngine.getEngineByActivity((Activity) viewParent.getContext()).checkStop(entity);
        }
    }

    protected void checkToPlay(View container) {
        // Playback needs attachment, a first material with a video URL, and a frame that crosses
        // the screen's vertical midpoint.
        if (!isViewAttach) return;
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        // An unmeasured height of 0 counts as 200; e.g. on a 1920 screen the middle is 960, so a
        // frame at y 800 spans 800 to 1000 and qualifies.
        int height = container.getHeight() == 0 ? 200 : container.getHeight();
        int screenMiddleY = FSScreen.getScreenHeight(container.getContext()) / 2;
        if ((location[1] < screenMiddleY) && (location[1] + height > screenMiddleY) && (null != entity) && (entity.getMaterials() != null && !entity.getMaterials().isEmpty()) && (!TextUtils.isEmpty(entity.getMaterials().get(0).getVideoUrl()))) {
            YLAdPlayerEngine.getEngineByActivity((Activity) viewParent.getContext()).play(entity, false, viewParent, listener);
        }
    }

    @Override
    public void onScrollChanged() {
        if (viewParent != null) {
            checkToPlay(viewParent);
        }
    }

    @CallSuper
    @Override
    public void onViewAttachedToWindow(View v) {
        isViewAttach = true;
        engine.onResume();
        YLEventEngine.getDefault().register(this);
        // Covers rendering before attachment: onShow is reported on the first attach for the
        // current entity.
        if (listener != null && entity != null && !isShow) {
            isShow = true;
            listener.onShow(entity.getAlli(), true, entity);
        }
        if (viewParent != null) {
            viewParent.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    @CallSuper
    @Override
    public void onViewDetachedFromWindow(View v) {
        // Leaves isShow set, so reattaching the same entity does not report onShow again.
        isViewAttach = false;
        engine.onPause();
        YLEventEngine.getDefault().unregister(this);
        if (viewParent != null) {
            viewParent.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }


    @YLSubscribe(threadMode = ThreadMode.MAIN)
    private void receiveDownload(DownEvent event) {
        YLAdEntity newEntity = event.getEntity();
        if (null != newEntity && null != this.entity) {
            // Events are matched to this ad by down_hash; an ad without a hash ignores every
            // download event.
            if (TextUtils.isEmpty(this.entity.getExtraData().getConf().getDown_hash())) return;
            if (this.entity.getExtraData().getConf().getDown_hash().equals(newEntity.getExtraData().getConf().getDown_hash())) {
                // State and progress are always copied; the local path is copied only once the
                // state's value reaches DOWNLOAD_SUCCESS or higher.
                this.entity.getExtraData().getDown().setState(newEntity.getExtraData().getDown().getState());
                if (this.entity.getExtraData().getDown().getState().value >= DownState.DOWNLOAD_SUCCESS.value) {
                    this.entity.getExtraData().getDown().setLocalPath(newEntity.getExtraData().getDown().getLocalPath());
                }
                this.entity.getExtraData().getDown().setProgress(newEntity.getExtraData().getDown().getProgress());

                // The copied data is kept even while detached; only the UI refresh waits for
                // attachment.
                if (this.isViewAttach) updateProgress();
            }
        }

    }


    /**
     * Subclasses override this to refresh their download UI; the default only logs.
     */
    protected void updateProgress() {
        FSLogcat.e("adapter:", entity.getExtraData().getDown().getState() + "   progress:" + entity.getExtraData().getDown().getProgress());
    }



    /**
     * 设置广告数据
     *
     * @param container       广告要填充到的容器
     * @param entity          广告实体，有关广告物料内容的字段封装类
     */
    public abstract void onRender(ViewGroup container, YLAdEntity entity);

}
