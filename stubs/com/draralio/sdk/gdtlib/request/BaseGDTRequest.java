// Stand-in for the short-video SDK's GDT request base (not served by any registry): a third-party
// engine holding the GDT app id.
package com.draralio.sdk.gdtlib.request;

import com.draralio.sdk.ylad.engine.third.ThirdEngine;

public abstract class BaseGDTRequest implements ThirdEngine {
    protected final String appID;

    public BaseGDTRequest(String appID) {
        this.appID = appID;
    }
}
