// Stand-in for the short-video SDK's ad entity (not served by any registry).
package com.draralio.sdk.ylad.entity;

import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.request.AdRequestBody;

import java.util.List;

public class YLAdEntity {
    private int alli;
    private String pid;
    private AdBottom adBottom;
    private int expectWidth;
    private int expectHeight;
    private List<Material> materials;
    private ExtraData extraData = new ExtraData();
    private final AdReportParams adReportParams = new AdReportParams();
    private AdRequestBody adRequestBody = new AdRequestBody();

    public int getAlli() { return alli; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public AdBottom getAdBottom() { return adBottom; }
    public void setAdBottom(AdBottom adBottom) { this.adBottom = adBottom; }
    public void setExpectWidth(int expectWidth) { this.expectWidth = expectWidth; }
    public void setExpectHeight(int expectHeight) { this.expectHeight = expectHeight; }
    public List<Material> getMaterials() { return materials; }
    public ExtraData getExtraData() { return extraData; }
    public AdReportParams getAdReportParams() { return adReportParams; }
    public AdRequestBody getAdRequestBody() { return adRequestBody; }

    public static class Material {
        private String title;
        private String sub_title;
        private String img_url;
        private String video_url;

        public String getTitle() { return title; }
        public String getSubTitle() { return sub_title; }
        public String getImgUrl() { return img_url; }
        public String getVideoUrl() { return video_url; }
    }

    public static class ExtraData {
        private Conf conf = new Conf();
        private Down down = new Down();
        private Object play;
        private Object buffer;
        private Object report;

        public Conf getConf() { return conf; }
        public Down getDown() { return down; }
        public Object getPlay() { return play; }
        public Object getBuffer() { return buffer; }
        public Object getReport() { return report; }
    }

    public static class Conf {
        private String cp_head;
        private String down_hash;
        private int front_skip;
        private int video_total;
        private String button_text;

        public String getCp_head() { return cp_head; }
        public String getDown_hash() { return down_hash; }
        public int getFront_skip() { return front_skip; }
        public int getVideo_total() { return video_total; }
        public String getButton_text() { return button_text; }
    }

    public static class Down {
        private DownState state = DownState.NONE;
        private int progress;
        private String localPath;

        public DownState getState() { return state; }
        public void setState(DownState state) { this.state = state; }
        public int getProgress() { return progress; }
        public void setProgress(int progress) { this.progress = progress; }
        public String getLocalPath() { return localPath; }
        public void setLocalPath(String localPath) { this.localPath = localPath; }
    }

    /** Values the ad reports carry: sizes, touch points, times. */
    public static class AdReportParams {
        public int with, height, reqWith, reqHeight;
        public float dScreenX, dScreenY, dViewX, dViewY, uScreenX, uScreenY, uViewX, uViewY;
        public long downTime, upTime, timeStamp;
        public long videoTime, beginTimeMill, endTimeMill, currentMill, playType;
    }
}
