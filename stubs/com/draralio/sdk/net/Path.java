// Stand-in for the short-video SDK's API paths (not served by any registry).
package com.draralio.sdk.net;

public class Path {
    public static final String VIDEO_SEARCH = "/video/search";
}
