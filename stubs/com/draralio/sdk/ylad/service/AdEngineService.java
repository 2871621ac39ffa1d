// Stand-in for the short-video SDK's ad engine service (not served by any registry): an engine for
// the slot name, rendering with no adapter.
package com.draralio.sdk.ylad.service;

import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ylad.engine.YLAdEngine;

public class AdEngineService {
    public static final AdEngineService instance = new AdEngineService();

    public IYLAdEngine createEngine(YLAdConstants.AdName adName) {
        return new YLAdEngine(adName) {
        };
    }
}
