// Stand-in for the short-video SDK's analytics reporter (not served by any registry): sends
// nothing.
package com.draralio.sdk.report;

public class YLReport {
    public enum EVENT {
        AD_SHOW, AD_CLICK
    }

    private static final YLReport INSTANCE = new YLReport();

    public static YLReport instance() {
        return INSTANCE;
    }

    public void report(EVENT event, AdReportBody body) {
    }
}
