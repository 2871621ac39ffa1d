// Stand-in for the short-video SDK's ad extra data, older stack (not served by any registry).
package com.draralio.sdk.ui.ad.entity.mt;

import java.util.List;

public class ExtraData {
    public static class Buffer {
        private boolean reported;

        public boolean isReported() { return reported; }
    }

    public static class Conf {
        private String thumbnail;
        private String button_text;
        private String goods_btn_gif;
        private String goods_price;
        private String goods_sales;
        private int goods_duration;
        private int front_skip;
        private int video_total;

        public String getThumbnail() { return thumbnail; }
        public String getButton_text() { return button_text; }
        public String getGoods_btn_gif() { return goods_btn_gif; }
        public String getGoods_price() { return goods_price; }
        public String getGoods_sales() { return goods_sales; }
        public int getGoods_duration() { return goods_duration; }
        public int getFront_skip() { return front_skip; }
        public int getVideo_total() { return video_total; }
    }

    private Conf conf = new Conf();
    private List<Buffer> buffer;
    private Object report;
    private Object video;
    private boolean reported;

    public Conf getConf() { return conf; }
    public List<Buffer> getBuffer() { return buffer; }
    public Object getReport() { return report; }
    public Object getVideo() { return video; }
    public void setVideo(Object video) { this.video = video; }
    public void setReported(boolean reported) { this.reported = reported; }
}
