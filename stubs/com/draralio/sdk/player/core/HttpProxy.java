// Stand-in for the short-video SDK's video cache proxy (not served by any registry): no proxy and no
// address service; addresses pass through and no play address is found.
package com.draralio.sdk.player.core;

public class HttpProxy {
    private static final HttpProxy INSTANCE = new HttpProxy();

    public static HttpProxy getInstance() {
        return INSTANCE;
    }

    public String get(String url) {
        return url;
    }

    public void preload(String url) {
    }

    public void requestUrl(String videoId, Result result) {
        result.call(null);
    }
}
