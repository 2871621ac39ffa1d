// Stand-in for the short-video SDK's ad request body (not served by any registry).
package com.draralio.sdk.ylad.request;

import java.util.UUID;

public class AdRequestBody {
    private String adID;
    private final String reqID = UUID.randomUUID().toString();

    public String getAdID() { return adID; }
    public void setAdID(String adID) { this.adID = adID; }
    public String getReqID() { return reqID; }
}
