// Stand-in for the short-video SDK's ad slot names, older stack (not served by any registry).
package com.draralio.sdk.ui.ad.constant;

public class AdConstants {
    public enum AdName {
        BANNER("banner"),
        MAGIC_CARD("magic_card"),
        PRE_PLAYER("pre_player"),
        POST_PLAYER("post_player"),
        PLAYER_PAUSE("player_pause"),
        EXPRESS_BANNER("express_banner"),
        FEED_INTERSTITIAL("feed_interstitial"),
        PLAYER_INTERSTITIAL("player_interstitial"),
        VERTICAL_INTERSTITIAL("vertical_interstitial"),
        H5_INTERSTITIAL("h5_interstitial"),
        FULL_SCREEN("full_screen"),
        SPLASH("splash"),
        REWARD_VIDEO("reward_video");

        public final String value;

        AdName(String value) {
            this.value = value;
        }
    }
}
