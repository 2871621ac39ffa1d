// Stand-in for the short-video SDK's init entry (not served by any registry): keeps the application
// and the access settings; it contacts no server.
package com.draralio.sdk.ui;

import android.app.Application;

public class YLUIInit {
    private static final YLUIInit INSTANCE = new YLUIInit();
    private Application application;
    private String accessKey;
    private String accessToken;
    private int webStyle;
    private boolean logEnable;

    public static YLUIInit getInstance() {
        return INSTANCE;
    }

    public YLUIInit setApplication(Application application) {
        this.application = application;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    public YLUIInit setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public YLUIInit setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public YLUIInit setWebStyle(int webStyle) {
        this.webStyle = webStyle;
        return this;
    }

    public YLUIInit logEnable(boolean enable) {
        this.logEnable = enable;
        return this;
    }

    public void build() {
    }
}
