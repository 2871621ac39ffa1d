/*
 * Drives one ad slot through request, fallback, rendering and teardown, with subclasses supplying
 * the render adapter and the size check. A request first tries the direct ad service through
 * requestDirect; when that cannot start, it and later recoverable errors walk a chain of
 * third-party fallbacks fetched from the config service in requestThirdAD. Both paths report back
 * to the single innerListener, which updates the shared state, adEntity and retry count and
 * forwards each event to the outside listener. A success renders the ad, while a render error,
 * close or empty result calls onDestroy. The container is held only weakly, so each render and
 * report checks it again.
 */
package com.draralio.sdk.ylad.engine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.YLServiceManager;
import com.draralio.sdk.ylad.adapter.RenderAdAdapter;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdEngine;
import com.draralio.sdk.ylad.engine.third.ThirdEngineFactory;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.manager.YLAdManager;
import com.draralio.sdk.ylad.report.AdReport;
import com.draralio.sdk.ylad.request.AdRequestBody;
import com.draralio.sdk.ylad.request.YLAdRequest;
import com.draralio.sdk.ylad.view.AdContainerView;

import java.lang.ref.WeakReference;

public abstract class YLAdEngine implements IYLAdEngine {
    private final String TAG = "YL_AD_ENGINE";
    protected String adID;
    protected YLAdConstants.AdName adName;
    /**
     * Held weakly so the engine does not keep the host container alive; every use checks both the
     * reference and its referent.
     */
    protected WeakReference<ViewGroup> view;
    protected YLInnerAdListener listener;
    /**
     * Kept here with a default of -2 and only read through getFillType; nothing in this class
     * assigns it.
     */
    protected int fillType = -2;
    protected YLAdManager manager;
    protected AdPageConfig adPageConfig;
    /**
     * Moves through RESET, REQUEST, SUCCESS, ERROR and DESTROY; renderAd only proceeds when it is
     * exactly SUCCESS.
     */
    private AdState state = AdState.RESET;
    /**
     * Counts fallback retries after recoverable errors. It is capped at five in onError and
     * cleared on destroy and when a new direct request starts.
     */
    private int reTryNum = 0;
    /**
     * A width of -1 and a height of WRAP_CONTENT are the defaults until setAdSize is called;
     * requestThirdAD copies both onto the entity as the expected size.
     */
    protected int adWith = -1;
    protected int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private YLAdRequest adRequest;
    /**
     * Set by requestDirect and compared in onSuccess, so only the latest direct request can be
     * delivered.
     */
    private String requestedAdID;
    /**
     * Created lazily by createAdapter, on the first request with a non-null container or in
     * renderAd.
     */
    RenderAdAdapter render;
    private ThirdEngine thirdEngine;
    private YLAdEntity adEntity;
    YLInnerAdListener innerListener;

    public YLAdEngine(YLAdConstants.AdName adName) {
        init(adName);
    }
    public void setManager(YLAdManager manager) {
        this.manager = manager;
    }
    public YLAdManager getManager() {
        return this.manager;
    }
    /**
     * Also used by reset after onDestroy, so the config is read again and state returns to RESET;
     * the existing innerListener is kept because initInnerListener returns early when it is set.
     */
    private void init(YLAdConstants.AdName adName) {
        this.view = null;
        this.adName = adName;
        initAdConfig(this.adName.value);
        initInnerListener();
        state = AdState.RESET;
        reTryNum = 0;
    }

    /**
     * The base returns null, so nothing is rendered unless a subclass supplies an adapter.
     */
    public RenderAdAdapter createAdapter() {
        return null;
    }

    protected void initAdConfig(String advertId) {
        adPageConfig = YLServiceManager.getAdConfigService().getAdConfig(advertId);
    }

    @Override
    public String getAdID() {
        // Defaults lazily to the first configured id; for ids ["a", "b"] and no id set, it returns
        // "a" and keeps it. An id given through setAdID is never replaced.
        if (TextUtils.isEmpty(adID)
                && adPageConfig != null
                && adPageConfig.getAd_ids() != null
                && !adPageConfig.getAd_ids().isEmpty()) {
            adID = adPageConfig.getAd_ids().get(0);
        }
        return adID;
    }

    public IYLAdEngine setAdID(String adID) {
        this.adID = adID;
        return this;
    }

    @Override
    public String getAdName() {
        return adName.value;
    }

    private void initInnerListener() {
        if (innerListener != null) return;
        innerListener = new YLInnerAdListener() {
            @Override
            public void onSuccess(int alli, boolean isThird, YLAdEntity entity) {
                FSLogcat.d(TAG, "request success");
                // Only a result for the last requested ad id is accepted. A result for any other pid is
                // dropped without changing state or telling the listener.
                if (!entity.getPid().equals(requestedAdID)) return;
                adEntity = entity;
                state = AdState.SUCCESS;
                if (listener != null) {
                    listener.onSuccess(alli, isThird, entity);
                }
                renderAd(entity);
            }

            @Override
            public void onError(int alli, YLAdEntity entity, int code, String msg) {
                // Errors below 1999 are retried through the fallback chain. Fallback failures
                // themselves use 1998 or 9001, so they also retry; with reTryNum at 0 through 4
                // that gives five more attempts, and the sixth error reaches the listener.
                FSLogcat.e(TAG, "request error,name:" + adName.value + " code:" + code + "  msg:" + msg + " source:" + alli + " pid:" + entity.getPid());
                adEntity = entity;
                if (code >= 1999 || reTryNum >= 5) {
                    if (listener != null) {
                        listener.onError(alli, entity, code, msg);
                    }
                    state = AdState.ERROR;
                } else {
                    reTryNum++;
                    requestThirdAD(entity);
                }
            }

            @Override
            public void onRenderError(int alli, YLAdEntity entity, int code, String msg) {
                // The engine is destroyed before state and adEntity are set, so after a render
                // error the state ends as ERROR, not DESTROY, and the failed entity stays stored.
                FSLogcat.e(TAG, "render error,name:" + adName.value + " code:" + code + "  msg:" + msg + " source:" + alli + " pid:" + entity.getPid());
                if (listener != null) {
                    listener.onRenderError(alli, entity, code, msg);
                }
                YLAdEngine.this.onDestroy();
                state = AdState.ERROR;
                adEntity = entity;
            }

            @Override
            public void onShow(int alli, boolean isThird, YLAdEntity entity) {
                FSLogcat.d(TAG, "ad show");
                if (listener != null) {
                    listener.onShow(alli, isThird, entity);
                }
                // Posted to the main dispatcher because it reads the view tree; the size and both
                // show reports are only sent when the container's first child is an
                // AdContainerView.
                YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && view.get() != null && view.get().getChildCount() > 0) {
                            View root = view.get().getChildAt(0);
                            if (root instanceof AdContainerView) {
                                setSize(entity, (AdContainerView) root);
                                YLReport.instance().report(YLReport.EVENT.AD_SHOW, createReportBody(entity, alli));
                                AdReport.getInstance().reportAdShow(entity);
                            }
                        }
                    }
                });
            }

            @Override
            public void onClick(int alli, boolean isThird, YLAdEntity entity) {
                FSLogcat.d(TAG, "ad click");
                // Touch coordinates are copied onto the entity before the listener and the reports
                // run, so the click report carries them.
                if (view != null && view.get() != null && view.get().getChildCount() > 0) {
                    View root = view.get().getChildAt(0);
                    if (root instanceof AdContainerView) {
                        setXY(entity, (AdContainerView) root);
                    }
                }
                if (listener != null) {
                    listener.onClick(alli, isThird, entity);
                }
                YLReport.instance().report(YLReport.EVENT.AD_CLICK, createReportBody(entity, alli));
                AdReport.getInstance().reportAdClick(entity, false);
            }

            @Override
            public void onVideoStart(int alli, boolean isThird, YLAdEntity entity) {

            }

            @Override
            public void onVideoPause(int alli, boolean isThird, YLAdEntity entity) {

            }

            @Override
            public void onVideoResume(int alli, boolean isThird, YLAdEntity entity) {

            }

            @Override
            public void onVideoComplete(int alli, boolean isThird, YLAdEntity entity) {

            }

            @Override
            public void onVideoError(int alli, boolean isThird, YLAdEntity entity) {

            }

            @Override
            public void onSkip(int alli, boolean isThird, YLAdEntity entity) {
                FSLogcat.d(TAG, "ad onSkip");
                if (listener != null) {
                    listener.onSkip(alli, isThird, entity);
                }
                // Skip reporting happens only when the entity's extra data carries a report
                // object; the listener is told either way.
                if (entity.getExtraData() != null && entity.getExtraData().getReport() != null) {
                    if (view != null && view.get() != null && view.get().getChildCount() > 0) {
                        View root = view.get().getChildAt(0);
                        if (root instanceof AdContainerView) {
                            setXY(entity, (AdContainerView) root);
                        }
                    }
                    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportSkip(entity, false);
                }
            }

            @Override
            public void onTimeOver(int alli, boolean isThird, YLAdEntity entity) {
                FSLogcat.d(TAG, "ad onTimeOver");
                if (listener != null) {
                    listener.onTimeOver(alli, isThird, entity);
                }
            }

            @Override
            public void onClose(int alli, boolean isThird, YLAdEntity entity) {
                FSLogcat.d(TAG, "ad onClose");
                if (listener != null) {
                    listener.onClose(alli, isThird, entity);
                }
                // As with skip, the close report needs a report object in the extra data. The
                // engine is destroyed after reporting whether or not one was sent.
                if (entity.getExtraData() != null && entity.getExtraData().getReport() != null) {
                    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    if (view != null && view.get() != null && view.get().getChildCount() > 0) {
                        View root = view.get().getChildAt(0);
                        if (root instanceof AdContainerView) {
                            setXY(entity, (AdContainerView) root);
                        }
                    }
                    AdReport.getInstance().reportClose(entity, false);
                }
                YLAdEngine.this.onDestroy();
            }

            @Override
            public void onAdEmpty(int alli, boolean isThird, YLAdEntity entity) {
                // Reached when the slot has no configured id or the service says so; the engine is
                // torn down right after the listener is told.
                state = AdState.ERROR;
                FSLogcat.e(TAG, "This type of ad is empty,please deploy it first on draralio yun!");
                if (listener != null) {
                    listener.onAdEmpty(alli, isThird, entity);
                }
                YLAdEngine.this.onDestroy();
            }
        };
    }

    /**
     * Position and buffer are fixed at 0 and 1; the ad type is only set when a page config was
     * loaded.
     */
    private AdReportBody createReportBody(YLAdEntity entity, int alli) {
        AdReportBody body = new AdReportBody();
        body.setAd_id(entity.getPid());
        body.setAd_source(String.valueOf(alli));
        if (adPageConfig != null) {
            body.setAd_type(adPageConfig.getPosition());
        }
        body.setPos(0);
        body.setBuffer(1);
        body.setReq_id(entity.getAdRequestBody().getReqID());
        return body;
    }

    /**
     * Copies the down and up touch points, in screen and in view coordinates, and their times from
     * the container for click, skip and close reports.
     */
    private void setXY(YLAdEntity entity, AdContainerView root) {
        entity.getAdReportParams().dScreenX = root.getDScreenX();
        entity.getAdReportParams().dScreenY = root.getDScreenY();

        entity.getAdReportParams().dViewX = root.getDViewX();
        entity.getAdReportParams().dViewY = root.getDViewY();

        entity.getAdReportParams().uScreenX = root.getUScreenX();
        entity.getAdReportParams().uScreenY = root.getUScreenY();

        entity.getAdReportParams().uViewX = root.getUViewX();
        entity.getAdReportParams().uViewY = root.getUViewY();

        entity.getAdReportParams().downTime = root.getDownTime();
        entity.getAdReportParams().upTime = root.getUpTime();
        entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    private void setSize(YLAdEntity entity, AdContainerView root) {
        // The shown size and the requested size are both taken from the container's measured ad
        // size.
        entity.getAdReportParams().with = entity.getAdReportParams().reqWith = root.getAdWith();
        entity.getAdReportParams().height = entity.getAdReportParams().reqHeight = root.getAdHeight();
        entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }


    @Override
    public final void request(ViewGroup viewGroup) {
        if (viewGroup != null) {
            this.view = new WeakReference<>(viewGroup);
            if (render == null) {
                render = createAdapter();
                if (render != null) {
                    render.setEngine(this);
                    render.initContainer(viewGroup);
                }
            }
        }
        // Only index 0 is checked, because getRealPosition returns its argument unchanged.
        if (!hasAd(getRealPosition(0))) {
            innerListener.onAdEmpty(202, true, new YLAdEntity());
            return;
        }
        String adID = getAdID();
        // A stored entity counts when state's value is at least SUCCESS's. onDestroy clears
        // adEntity, so after a close or destroy a fresh request is made.
        if (adEntity != null && state.value >= AdState.SUCCESS.value) {
            renderAd(adEntity);
        } else {
            // False only when the id is empty, and then the fallback chain starts from an entity
            // that carries only that pid.
            boolean requested = requestDirect(adID);
            if (!requested) {
                YLAdEntity entity = new YLAdEntity();
                entity.setPid(adID);
                requestThirdAD(entity);
            }
        }
    }

    @Override
    public void request(ViewGroup view, String adId) {
        if (view != null) {
            this.view = new WeakReference<>(view);
            if (render == null) {
                render = createAdapter();
                if (render != null) {
                    render.setEngine(this);
                    render.initContainer(view);
                }
            }
        }
        if (adEntity != null && state.value >= AdState.SUCCESS.value) {
            renderAd(adEntity);
        } else {
            boolean requested = requestDirect(adId);
            if (!requested) {
                YLAdEntity entity = new YLAdEntity();
                entity.setPid(adId);
                requestThirdAD(entity);
            }
        }
    }

    @Override
    public boolean hasAd() {
        return hasAd(0);
    }

    /**
     * An index out of range, a missing config or an empty list all give false; with two ids, index
     * 2 is false.
     */
    public boolean hasAd(int index) {
        if (adPageConfig == null
                || index < 0
                || adPageConfig.getAd_ids() == null
                || adPageConfig.getAd_ids().size() < 1
                || index >= adPageConfig.getAd_ids().size()) {
            return false;
        }
        return !TextUtils.isEmpty(adPageConfig.getAd_ids().get(index));
    }

    protected boolean requestDirect(String adId) {
        // Reports true while a request is in flight, so callers do not also start a fallback; the
        // second call is dropped.
        if (state == AdState.REQUEST) {
            FSLogcat.e(TAG, "request now，please hold on");
            return true;
        }
        FSLogcat.d(TAG, "request Direct：" + adId);
        if (TextUtils.isEmpty(adId)) {
            return false;
        }
        AdRequestBody body = new AdRequestBody();
        body.setAdID(adId);
        state = AdState.REQUEST;
        // Each new direct request resets the retry budget and records which pid onSuccess will
        // accept.
        reTryNum = 0;
        requestedAdID = adId;
        getAdRequest().requestAd(body, innerListener);
        return true;
    }


    private int getRealPosition(int position) {
        return position;
    }

    protected AdBottom getNextAdBottom(String pid, String lastId) {
        return YLServiceManager.getAdConfigService()
                .getAdBottom(this.adName.value, pid, lastId);
    }

    protected boolean checkSize(View root) {
        return true;
    }

    /**
     * Each call moves one step along the fallback chain: the psid of the entity's current bottom
     * is passed as lastId, so the config service can return the next one.
     */
    protected void requestThirdAD(YLAdEntity entity) {
        FSLogcat.d(TAG, "request Third start");
        if (entity == null) {
            FSLogcat.d(TAG, "request Third error, code:9999  msg:entity is null!");
            return;
        }
        entity.setExpectWidth(adWith);
        entity.setExpectHeight(adHeight);
        int alli = entity.getAlli();
        if (TextUtils.isEmpty(entity.getPid())) {
            innerListener.onError(alli, entity, 9001, "pid is null!");
            return;
        }
        // A missing container goes to onRenderError, not onError, so it destroys the engine
        // instead of retrying.
        if (this.view == null || this.view.get() == null) {
            if (innerListener != null) {
                innerListener.onRenderError(entity.getAlli(), entity, 2000, "root view can not be null");
            }
            return;
        }
        String pid = entity.getPid();
        String lastId = null;
        if (entity.getAdBottom() != null) {
            lastId = entity.getAdBottom().getPsid();
        }
        AdBottom nextAdBottom = getNextAdBottom(pid, lastId);
        entity.setAdBottom(nextAdBottom);
        // A missing bottom, psid or app id uses code 1998, below the 1999 limit, so onError tries
        // the next fallback until retries run out.
        if (nextAdBottom == null || TextUtils.isEmpty(nextAdBottom.getPsid()) || TextUtils.isEmpty(nextAdBottom.getAppid())) {
            innerListener.onError(alli, entity, 1998, "third ad not found,last id:" + lastId);
            return;
        }
        // A null engine means no third-party SDK is available for this bottom, and it is handled
        // as a retryable 1998 error.
        this.thirdEngine = ThirdEngineFactory.getFactory().createThirdEngine(nextAdBottom);
        if (this.thirdEngine != null) {
            this.thirdEngine.request(innerListener, nextAdBottom, entity, adName, this.view.get().getContext());
        } else {
            innerListener.onError(alli, entity, 1998,
                    "第三方sdk未集成，请先集成，或联系一览，否则会影响广告请求和展示");
        }
    }

    /**
     * One request object is created on first use and reused for every direct request of this
     * engine.
     */
    YLAdRequest getAdRequest() {
        if (adRequest == null) {
            adRequest = new YLAdRequest();
        }
        return adRequest;
    }


    @Override
    public void setAdListener(YLInnerAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void renderAd(YLAdEntity entity) {
        FSLogcat.d(TAG, "request render");
        // Rendering needs a completed request; a render call during REQUEST or after ERROR or
        // DESTROY is only logged.
        if (entity == null || state != AdState.SUCCESS) {
            FSLogcat.e(TAG, "please request first");
            return;
        }
        // A cleared reference, as after onDestroy, returns silently; a reference whose container
        // was collected is a render error with code 2000.
        if (this.view == null) {
            return;
        }
        ViewGroup root = this.view.get();
        if (root == null) {
            innerListener.onRenderError(entity.getAlli(), entity, 2000, "root view can not be null");
            return;
        }
        if (!checkSize(root)) {
            innerListener.onRenderError(entity.getAlli(), entity, 2001, "ad size is illegal");
            return;
        }
        if (render == null) {
            render = createAdapter();
        }
        if (render != null) {
            // The adapter is rebound to the current container on every render, since renderAd with
            // a view can swap the container.
            render.setEngine(this);
            render.initContainer(root);
            render.renderAd(root, entity);
        }
    }

    @Override
    public void renderAd(YLAdEntity entity, ViewGroup view) {
        FSLogcat.d(TAG, "request render2");
        if (entity == null || state != AdState.SUCCESS) {
            FSLogcat.e(TAG, "please request first");
            return;
        }
        if (view == null) {
            innerListener.onRenderError(entity.getAlli(), entity, 2000, "root view can not be null");
            return;
        }
        // Replaces the stored container, so later show, click and close reports read from this
        // view.
        this.view = new WeakReference<>(view);
        renderAd(entity);
    }

    /**
     * Subclasses must call through so the adapter is released and state, view, retries, entity and
     * third engine are cleared.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        FSLogcat.d(TAG, "ad destroy");
        if (render != null) {
            render.onDestroy();
        }
        state = AdState.DESTROY;
        view = null;
        reTryNum = 0;
        adEntity = null;
        thirdEngine = null;
    }

    public ThirdEngine getThirdEngine() {
        return thirdEngine;
    }

    /**
     * Final so the size is always stored here; it affects later fallback requests, not an ad
     * already rendered.
     */
    @Override
    public final void setAdSize(int w, int h) {
        this.adHeight = h;
        this.adWith = w;
    }

    @Override
    public void onPause() {
        FSLogcat.d(TAG, "ad pause");
        if(render != null){
            render.onPause();
        }
    }

    @Override
    public void onResume() {
        FSLogcat.d(TAG, "ad resume");
        if(render != null){
            render.onResume();
        }
    }

    public int getAdWith() {
        return adWith;
    }

    public int getAdHeight() {
        return adHeight;
    }

    @Override
    public void reset() {
        FSLogcat.d(TAG, "ad reset");
        // Destroys first, then runs init again, which reloads the config for the same ad name and
        // returns to RESET.
        onDestroy();
        init(adName);
    }

    public int getFillType() {
        return fillType;
    }

    public AdState getState() {
        return state;
    }
}
