// Stand-in for the short-video SDK's report body (not served by any registry).
package com.draralio.sdk.report;

public class AdReportBody {
    private String ad_id;
    private String ad_source;
    private String ad_type;
    private int pos;
    private int buffer;
    private String req_id;

    public void setAd_id(String ad_id) { this.ad_id = ad_id; }
    public void setAd_source(String ad_source) { this.ad_source = ad_source; }
    public void setAd_type(String ad_type) { this.ad_type = ad_type; }
    public void setPos(int pos) { this.pos = pos; }
    public void setBuffer(int buffer) { this.buffer = buffer; }
    public void setReq_id(String req_id) { this.req_id = req_id; }
}
