// Stand-in for the short-video SDK's play address list (not served by any registry).
package com.draralio.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class PlayUrlList {
    private List<Bitrate> bitrates = new ArrayList<>();

    public List<Bitrate> getBitrates() { return bitrates; }

    public static class Bitrate {
        private String uri;
        private String real_uri;

        public String getUri() { return uri; }
        public String getRealUri() { return real_uri; }
    }
}
