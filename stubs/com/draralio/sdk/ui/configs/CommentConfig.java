// Stand-in for the short-video SDK's comment settings (not served by any registry).
package com.draralio.sdk.ui.configs;

public class CommentConfig {
    public enum CommentType {
        DISMISS_COMMENT(0), SHOW_COMMENT_LIST(1);

        private final int value;

        CommentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
