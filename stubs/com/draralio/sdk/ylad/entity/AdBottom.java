// Stand-in for the short-video SDK's third-party ad source entry (not served by any registry).
package com.draralio.sdk.ylad.entity;

public class AdBottom {
    private int alli;
    private String psid;
    private String appid;

    public int getAlli() { return alli; }
    public String getPsid() { return psid; }
    public String getAppid() { return appid; }
}
