// Stand-in for the short-video SDK's third-party ad engine factory (not served by any registry): no
// third-party ad SDK is integrated, so it makes no engine.
package com.draralio.sdk.ylad.engine.third;

import com.draralio.sdk.ylad.entity.AdBottom;

public class ThirdEngineFactory {
    private static final ThirdEngineFactory FACTORY = new ThirdEngineFactory();

    public static ThirdEngineFactory getFactory() {
        return FACTORY;
    }

    public ThirdEngine createThirdEngine(AdBottom adBottom) {
        return null;
    }
}
