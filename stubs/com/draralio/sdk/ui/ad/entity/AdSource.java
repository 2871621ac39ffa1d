// Stand-in for the short-video SDK's ad source entry, older stack (not served by any registry).
package com.draralio.sdk.ui.ad.entity;

public class AdSource {
    private int alli;
    private String psid;
    private String appid;
    private String style;

    public int getAlli() { return alli; }
    public String getPsid() { return psid; }
    public String getAppid() { return appid; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
}
