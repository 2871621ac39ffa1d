// Stand-in for the short-video SDK's ad entity, older stack (not served by any registry). The app
// reads it in its ad video callback.
package com.draralio.sdk.ui.ad.entity;

import android.view.View;

import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;

import java.util.List;

public class AdEntity {
    public interface OnExposeListener {
        void onExpose(View adView);
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    public static class Material {
        private String title;
        private String subTitle;
        private String img;
        private String icon;
        private String video;

        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getSubTitle() { return subTitle; }
        public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
        public String getVideo() { return video; }
    }

    /** Once-only state of an event report: 0 not sent yet. */
    public static class EventState {
        private int state;

        public int getState() { return state; }
    }

    public static class ReportEvent {
        private final EventState show = new EventState();
        private final EventState click = new EventState();

        public EventState getShow() { return show; }
        public EventState getClick() { return click; }
    }

    private String adSlotId;
    private String adPos;
    private String reqId;
    private String goods_id;
    private String channelID;
    private int ad_effect;
    private int is_loop;
    private int idx;
    private int index;
    private int position;
    private boolean success;
    private boolean requesting;
    private boolean reported;
    private AdSource adSource;
    private List<AdSource> sources;
    private List<Material> materials;
    private ExtraData extraData = new ExtraData();
    private final ReportEvent reportEvent = new ReportEvent();
    private final com.draralio.sdk.ylad.entity.YLAdEntity.AdReportParams adReportParams = new com.draralio.sdk.ylad.entity.YLAdEntity.AdReportParams();
    private AbsAdView adView;
    private Object load;
    private OnExposeListener onExposeListener;
    private OnClickListener onClickListener;

    public String getAdSlotId() { return adSlotId; }
    public void setAdSlotId(String adSlotId) { this.adSlotId = adSlotId; }
    public String getAdPos() { return adPos; }
    public void setAdPos(String adPos) { this.adPos = adPos; }
    public String getReqId() { return reqId; }
    public void setReqId(String reqId) { this.reqId = reqId; }
    public String getGoods_id() { return goods_id; }
    public void setGoods_id(String goods_id) { this.goods_id = goods_id; }
    public String getChannelID() { return channelID; }
    public void setChannelID(String channelID) { this.channelID = channelID; }
    public int getAd_effect() { return ad_effect; }
    public void setAd_effect(int ad_effect) { this.ad_effect = ad_effect; }
    public int getIs_loop() { return is_loop; }
    public void setIs_loop(int is_loop) { this.is_loop = is_loop; }
    public int getIdx() { return idx; }
    public void setIdx(int idx) { this.idx = idx; }
    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public boolean isRequesting() { return requesting; }
    public void setRequesting(boolean requesting) { this.requesting = requesting; }
    public boolean isReported() { return reported; }
    public void setReported(boolean reported) { this.reported = reported; }
    public AdSource getAdSource() { return adSource; }
    public void setAdSource(AdSource adSource) { this.adSource = adSource; }
    public List<AdSource> getSources() { return sources; }
    public void setSources(List<AdSource> sources) { this.sources = sources; }
    public List<Material> getMaterials() { return materials; }
    public void setMaterials(List<Material> materials) { this.materials = materials; }
    public ExtraData getExtraData() { return extraData; }
    public ReportEvent getReportEvent() { return reportEvent; }
    public com.draralio.sdk.ylad.entity.YLAdEntity.AdReportParams getAdReportParams() { return adReportParams; }
    public void setAdView(AbsAdView adView) { this.adView = adView; }
    public Object getLoad() { return load; }
    public void setLoad(Object load) { this.load = load; }
    public void setOnExposeListener(OnExposeListener listener) { this.onExposeListener = listener; }
    public void setOnClickListener(OnClickListener listener) { this.onClickListener = listener; }

    /** Alliance of the current source, 0 without one. */
    public int getAdAlli() {
        return adSource == null ? 0 : adSource.getAlli();
    }

    /** The first source of the list. */
    public AdSource getFSource() {
        return sources == null || sources.isEmpty() ? null : sources.get(0);
    }

    /** The source after the current one, wrapping round to the first. */
    public AdSource getNextSource() {
        if (sources == null || sources.isEmpty()) return null;
        int i = sources.indexOf(adSource);
        return sources.get((i + 1) % sources.size());
    }
}
