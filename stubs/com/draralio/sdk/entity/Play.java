// Stand-in for the short-video SDK's play address entry (not served by any registry).
package com.draralio.sdk.entity;

public class Play {
    private String uri;

    public void setUri(String uri) { this.uri = uri; }
}
