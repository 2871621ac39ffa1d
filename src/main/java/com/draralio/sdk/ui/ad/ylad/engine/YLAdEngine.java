/*
 * Drives one ad placement from request to teardown. The constructor loads the placement's page
 * config and ad entries from AdConfig. request then asks YLAdRequest for a direct ad, or falls
 * back to a third-party engine chosen by the entry's source alliance code. Every result comes back
 * through one inner listener, which forwards each event to the caller's listener, attaches or
 * renders the view, moves to the next ad source on failure, and sends show, click, skip and close
 * reports. The container is held weakly, and the isRequest, isSuccess and isDestroy flags gate
 * repeated calls until reset reloads the config.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.YLAdRequest;
import com.draralio.sdk.ui.ad.ylad.third.GDTEngine;
import com.draralio.sdk.ui.ad.ylad.third.KSEngine;
import com.draralio.sdk.ui.ad.ylad.third.TouTiaoEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdContainerView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Describe: 广告操作核心
 *
 * 广告请求流程
 *      Direct Request
 *      ThirdParty Request
 * 广告渲染流程
 *      默认渲染流程
 *      自定义渲染流程
 */

public abstract class YLAdEngine<V extends View> implements IYLAdEngine<V> {

    /**
     * Its value keys both AdConfig lookups, and it is passed to every third-party engine request.
     */
    protected AdConstants.AdName adName;

    /**
     * Ad entries for this placement, indexed by the position given to request; a null or empty
     * list means hasAd is false for every position.
     */
    protected List<AdEntity> adEntities;
    protected MTAdConfig.PageConfig pageConfig;
    @Override
    public MTAdConfig.PageConfig getPageConfig() {
        return pageConfig;
    }
    private volatile int lastPosition = 0;
    /**
     * Held weakly so a pending callback does not keep the container alive; once cleared,
     * requestThirdAD returns -1 and addViewToUI and renderAd do nothing.
     */
    protected WeakReference<V> view;
    protected YLAdListener listener;
    /**
     * The one callback given to every request path; reset keeps it because initInnerListener
     * returns early when it already exists.
     */
    YLAdListener innerListener;
    /**
     * Set by onDestroy; while true, request logs an error and returns.
     */
    private boolean isDestroy = false;
    /**
     * True from requestDirect until success or a final error, so a second request in that window
     * fetches nothing.
     */
    private boolean isRequest = false;
    /**
     * After a success, a later request only makes the container visible again instead of fetching.
     */
    private boolean isSuccess = false;
    /**
     * Filled lazily from createAdapter on the first direct render and released in onDestroy.
     */
    RenderAdAdapter<V> render;

    public YLAdEngine(AdConstants.AdName name) {
        init(name);
    }

    /**
     * reset also calls this after onDestroy, so it must re-read config and clear isDestroy; view
     * stays null until request supplies a container.
     */
    private void init(AdConstants.AdName name) {
        view = null;
        pageConfig = AdConfig.getInstance().getConfigByPos(name.value);
        adEntities = AdConfig.getInstance().requestAd(name.value);
        this.adName = name;
        initInnerListener();

        isDestroy = false;

    }

    private void initInnerListener() {
        if (innerListener != null) {
            return;
        }
        innerListener = new YLAdListener() {
            @Override
            public void onSuccess(int alliance, boolean isDirect, View view, AdEntity ad) {
                // Success ends the in-flight request and marks the engine loaded, so later request
                // calls only re-show the container.
                isRequest = false;
                isSuccess = true;
                // 响应给外部
                if (listener != null) {
                    listener.onSuccess(alliance, isDirect, view, ad);
                }
                // Kept so onDestroy can pass it to gdtEngine.destroyEntity when its alliance is 21
                // or 22.
                adEntity = ad;
                // 添加View
                if (!isDirect) {
                    // Third-party engines deliver a ready view that is attached to the container;
                    // a direct ad comes back as data and is drawn by the render adapter instead.
                    addViewToUI(view);
                } else {
                    renderAd(ad);
                }
            }

            @Override
            public void onError(int alliance, AdEntity entity, String msg) {
                // Alliance 202 marks a failed direct request, so the entry's own source is tried
                // through a third-party engine. A result of 1 waits for that engine's callbacks,
                // and -1 (no container) ends here without telling the caller.
                isSuccess = false;
                // 202：改为请求第三方广告
                if (alliance == 202) {
                    // request third ad
                    int result = requestThirdAD(entity);
                    if (result == 0) {
                        // 没有集成对应的sdk，切换下一个源
                        AdSource s = entity.getNextSource();
                        // A fallback source is used only if it differs from both the first and the
                        // current source, which keeps the walk from cycling back. If it also
                        // cannot be dispatched, the caller gets an error and the engine is
                        // destroyed.
                        if (s != null && s != entity.getFSource() && s != entity.getAdSource()) {
                            //设置下一个源
                            entity.setAdSource(s);
                            if (requestThirdAD(entity) != 1) {
                                if (listener != null) {
                                    listener.onError(alliance, entity, "没有集成对应的sdk，第三方广告请求失败");
                                }
                                onDestroy();
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(alliance, entity, "没有集成对应的sdk，第三方广告请求失败");
                                onDestroy();
                                isRequest = false;
                            }
                        }
                    }
                    return;
                }
                // request next ad
                AdSource source = entity.getNextSource();
                // For other alliances the failure moves on to the next source. If that source
                // cannot be dispatched, onError is re-entered with the same alliance and message.
                // Sources keep advancing until getNextSource returns null, the first source or the
                // current one; only then is the caller told and the engine destroyed.
                if (source != null && source != entity.getFSource() && source != entity.getAdSource()) {
                    //设置下一个源
                    entity.setAdSource(source);
                    if (requestThirdAD(entity) != 1) {
                        onError(alliance, entity, msg);
                    }
                } else {

                        if (listener != null) {
                            listener.onError(alliance, entity, msg);
                        }
                        isRequest = false;
                        onDestroy();

                }
            }

            @Override
            public void onShow(int alliance, boolean isDirect, AdEntity entity) {
                if (listener != null) {
                    listener.onShow(alliance, isDirect, entity);
                }

                // Runs on the main dispatcher because it reads from the container view. A missing
                // container, or one that is not an AdContainerView, skips both the size capture
                // and the show reports.
                YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (view == null || view.get() == null) {
                            return;
                        }
                        if (!(view.get() instanceof AdContainerView))
                            return;

                        // Size is written into the report params before reportAdShow sends the
                        // entry.
                        setSize(entity, (AdContainerView) view.get());

                        AdReportBody body = new AdReportBody();
                        body.setAd_id(entity.getAdSlotId());
                        body.setAd_source(String.valueOf(alliance));
                        body.setAd_type(entity.getAdPos());
                        body.setPos(entity.getPosition());
                        body.setBuffer(1);
                        body.setReq_id(entity.getReqId());
                        YLReport.instance().report(YLReport.EVENT.AD_SHOW,body);


                     AdReport.getInstance().reportAdShow(entity);
                    }
                });
            }

            @Override
            public void onClick(int alliance, boolean isDirect, AdEntity entity) {
                // Touch data the container recorded is copied first, so the click report carries
                // it.
                if (view != null && view.get() != null && (view.get() instanceof AdContainerView)) {
                    setXY(entity, (AdContainerView) view.get());
                }
                if (listener != null) {
                    listener.onClick(alliance, isDirect, entity);
                }

                AdReportBody body = new AdReportBody();
                body.setAd_id(entity.getAdSlotId());
                body.setAd_source(String.valueOf(alliance));
                body.setAd_type(entity.getAdPos());
                body.setPos(entity.getPosition());
                body.setBuffer(1);
                body.setReq_id(entity.getReqId());
                YLReport.instance().report(YLReport.EVENT.AD_CLICK, body);

                AdReport.getInstance().reportAdClick(entity, false);
            }

            @Override
            public void onSkip(int alliance, boolean isDirect, AdEntity entity) {
                if (listener != null) {
                    listener.onSkip(alliance, isDirect, entity);
                }
                // Skip and close reports go out only when the entry's extra data holds report
                // config; the caller's listener is told either way.
                if (entity.getExtraData() != null && entity.getExtraData().getReport() != null) {
                    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportSkip(entity,false);
                }
            }

            @Override
            public void onTimeOver(int alliance, boolean isDirect, AdEntity entity) {
                if (listener != null) {
                    listener.onTimeOver(alliance, isDirect, entity);
                }
            }

            @Override
            public void onClose(int alliance, boolean isDirect, AdEntity entity) {
                if (listener != null) {
                    listener.onClose(alliance, isDirect, entity);
                }
                if (entity.getExtraData() != null && entity.getExtraData().getReport() != null) {
                    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    if (view != null && view.get() != null && (view.get() instanceof AdContainerView)) {
                        setXY(entity, (AdContainerView) view.get());
                    }
                    AdReport.getInstance().reportClose(entity,false);
                }
                // Closing always tears the engine down, so showing again needs reset or a new
                // engine.
                onDestroy();
            }

            @Override
            public void onAdEmpty(int alliance, boolean isDirect, AdEntity entity) {
                if (listener != null) {
                    listener.onAdEmpty(alliance, isDirect, entity);
                }
            }
        };
    }

    /**
     * Copies the container's recorded D and U screen and view coordinates, plus its down and up
     * times, into the entry's report params, and stamps the current time.
     */
    private void setXY(AdEntity ad, AdContainerView containerView) {
        ad.getAdReportParams().dScreenX = containerView.getDScreenX();
        ad.getAdReportParams().dScreenY = containerView.getDScreenY();
        ad.getAdReportParams().dViewX = containerView.getDViewX();
        ad.getAdReportParams().dViewY = containerView.getDViewY();
        ad.getAdReportParams().uScreenX = containerView.getUScreenX();
        ad.getAdReportParams().uScreenY = containerView.getUScreenY();
        ad.getAdReportParams().uViewX = containerView.getUViewX();
        ad.getAdReportParams().uViewY = containerView.getUViewY();
        ad.getAdReportParams().downTime = containerView.getDownTime();
        ad.getAdReportParams().upTime = containerView.getUpTime();
        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    /**
     * The container's ad size goes into both the shown and the requested size fields, so the two
     * always match in reports.
     */
    private void setSize(AdEntity ad, AdContainerView containerView) {
        ad.getAdReportParams().with = ad.getAdReportParams().reqWith =  containerView.getAdWith();
        ad.getAdReportParams().height = ad.getAdReportParams().reqHeight = containerView.getAdHeight();
        ad.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    @Override
    public final void request(V v, int position) {

        // Only reset re-initialises a destroyed engine.
        if (isDestroy) {
            FSLogcat.e("ADENGINE","this engine is destroy,please create a new one or reset it");
            return;
        }
        // The container reference is replaced before any check, so even an ignored call updates
        // where a later result is shown.
        view = new WeakReference<>(v);
        // 广告实体
        position = getRealPosition(position);
        // An out-of-range position, or an entry with an empty slot id, is reported as empty with
        // alliance 202 and a blank AdEntity, and the engine is destroyed. For example, with two
        // entries, position 2 fails the size check.
        if (!hasAd(position)) {
            //广告数据为空的时候对外回调
            innerListener.onAdEmpty(202,true,new AdEntity());
            onDestroy();
            return;
        }
        AdEntity entity = adEntities.get(position);
        if (isRequest) {
            return;
        }

        // An ad that is already loaded is shown again in the current container without a new
        // fetch.
        if (isSuccess && view != null && view.get() != null) {
            view.get().setVisibility(View.VISIBLE);
        } else {
            // 对接api 取出对应广告位完整数据
            if (!requestDirect(entity)) {
                // 请求第三方广告
                requestThirdAD(entity);
            }
        }

    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAdSize(int width,int height) {

    }

    @Override
    public final void request(V v) {
        request(v, 0);
    }

    @Override
    public boolean hasAd() {
        return hasAd(0);
    }

    /**
     * True only for an index inside the list whose entry has a non-empty slot id; hasAd() checks
     * index 0.
     */
    public boolean hasAd(int position) {
        if (adEntities == null || adEntities.isEmpty() || position < 0 || position >= adEntities.size()) {
            return false;
        }
        return !TextUtils.isEmpty(adEntities.get(position).getAdSlotId());
    }


    /**
     * An empty slot id returns false without requesting, which sends request to the third-party
     * path. Otherwise the request is marked in flight and handed to YLAdRequest with
     * innerListener.
     */
    protected boolean requestDirect(AdEntity ad) {

        if (TextUtils.isEmpty(ad.getAdSlotId())) {
            return false;
        }

        isRequest = true;
        getAdRequest().requestAd(ad,innerListener);
        return true;
    }



    /**
     * Alliance codes 21 and 22 go to GDTEngine, 20 to TouTiaoEngine and 23 to KSEngine. Returns 1
     * when dispatched and -1 when the container is gone. Returns 0 when the source is missing or
     * has no psid, when the engine's SDK class cannot be loaded, or when the code is unknown.
     */
    protected int requestThirdAD(AdEntity entity) {
        if (view == null || view.get() == null)
            return -1;
        // 获取广告源
        AdSource ad = entity.getAdSource();

        if (ad == null || TextUtils.isEmpty(ad.getPsid())) {
            return 0;
        }

        switch (ad.getAlli()) {
            case 21:
            case 22:
                GDTEngine engine = getGDTEngine(ad.getAppid(), view.get().getContext());
                if (engine != null) {
                    engine.request(innerListener, entity, adName);
                    return 1;
                }
                break;
            case 20:
                TouTiaoEngine ttEngine = getTouTiaoEngine(ad.getAppid(), view.get().getContext());
                if (ttEngine != null) {
                    ttEngine.request( innerListener,entity,adName);
                    return 1;
                }
                break;
            case 23:
                KSEngine ksEngine = getKSEngine(ad.getAppid(), view.get().getContext());
                if (ksEngine != null) {
                    ksEngine.request(innerListener,entity,adName,view.get().getContext());
                    return 1;
                }
                break;
        }

        return 0;
    }

    private TouTiaoEngine touTiaoEngine;

    /*头条广告请求*/
    private TouTiaoEngine getTouTiaoEngine(String appId, Context context) {
        // Probing for a class by name lets the engine work without that SDK. The engine is built
        // once and reused, so the appId and context from the first call are kept even if later
        // sources name another appId.
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:","has no toutiao sdk");
            return null;
        }

        if (touTiaoEngine == null)
            touTiaoEngine = new TouTiaoEngine(appId, context);

        return touTiaoEngine;
    }

    private GDTEngine gdtEngine;

    /*广点通广告请求*/
    private GDTEngine getGDTEngine(String appId, Context context) {
        // Same probe-then-cache pattern as the TouTiaoEngine getter; this cached engine is also
        // the one onDestroy asks to destroy the shown entry.
        try {
            Class.forName("com.draralio.sdk.adlib.GDT.GDTRequest");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:","has no adlib sdk");
            return null;
        }
        if (gdtEngine == null) {
            gdtEngine = new GDTEngine(appId, context);
        }


        return gdtEngine;
    }

    private KSEngine ksEngine;
    /*快手广告请求*/
    private KSEngine getKSEngine(String appid, Context context) {
        // KSEngine is built without appId or context; the container's context is passed with each
        // request instead.
        try {
            Class.forName("com.draralio.sdk.ksadlib.KSRequest");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:","has no ksadlib sdk");
            return null;
        }
        if (ksEngine == null) {
            ksEngine = new KSEngine();
        }

        return ksEngine;
    }

    private YLAdRequest adRequest;
    /**
     * Created on the first direct request and reused for the engine's lifetime, including across
     * reset.
     */
    YLAdRequest getAdRequest() {
        if (adRequest == null) {
            adRequest = new YLAdRequest();

        }
        return adRequest;
    }

    @Override
    public void setAdListener(YLAdListener listener) {
        this.listener = listener;
    }

    /**
     * If you don't want the default rendering method.
     * Or you need custom the ad adapter to meet your needs.
     * you can create an RenderAdAdapter and override createAdapter().
     */
    protected void renderAd(AdEntity ad) {
        // The default createAdapter returns null, so a direct ad is not drawn unless a subclass
        // supplies an adapter. The adapter is given this engine before each render.
        if (view == null) return;
        View container = view.get();
        if (render == null) {
            render = createAdapter();
        }
        if(render != null && container != null){
            render.setEngine(this);
            render.renderAd(container, ad);

        }
    }

    private AdEntity adEntity;
    @Override
    public void renderAd(AdEntity ad, V v) {
        // Only an entry whose own success flag is set can be rendered; the new container replaces
        // the one given to request.
        if (ad == null || !ad.isSuccess()) {
            FSLogcat.e("YLSdk:","please request first");
            return;
        }
        view = new WeakReference<>(v);
        renderAd(ad);
    }

    /**
     * Subclasses must call through here. Tear-down order is the adapter, then the container's
     * children, then the GDT entity for alliance 21 or 22, then references and flags. isDestroy
     * stays true until reset runs init again.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        // 释放渲染器
        if(render != null) {
            render.onDestroy();
            render = null;
        }
        if(view!= null){
            View v = view.get();
            if(v instanceof ViewGroup){
                ((ViewGroup) v).removeAllViewsInLayout();
            }
        }
        if(adEntity != null && gdtEngine != null && (adEntity.getAdAlli() == 22 || adEntity.getAdAlli() == 21)){
            gdtEngine.destroyEntity(adEntity);
        }
        adEntity = null;
        view = null;
        isDestroy = true;
        isRequest = false;
        isSuccess = false;
    }

    protected void addViewToUI(View v) {
        // The container is made visible even when the view is already its child. A view held by
        // another parent is detached first, because Android's addView throws for a child that
        // still has a parent. A container that is not a ViewGroup gets nothing added.
        if (v == null || view == null || view.get() == null) return;
        View container = view.get();
        container.setVisibility(View.VISIBLE);
        if (v.getParent() == container) return;
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(v);
        }
    }

    /**
     * Pause and resume reach only a live render adapter; attached third-party views receive
     * nothing from here.
     */
    @Override
    public void onPause() {
        if(render != null)
            render.onPause();
    }


    @Override
    public void onResume() {
        if(render != null)
            render.onResume();
    }

    /**
     * Destroys, then reloads config and entries for the same name. The caller's listener and the
     * inner listener survive, so the engine can be requested again.
     */
    @Override
    public void reset() {
        onDestroy();
        init(adName);
    }

    /**
     * Identity mapping: the caller's position indexes adEntities directly.
     */
    private int getRealPosition(int position) {
        return position;
    }

    /**
     * Override to supply the adapter used to draw direct ads; the default null leaves them
     * unrendered.
     */
    public RenderAdAdapter<V> createAdapter() {
        return null;
    }

}
