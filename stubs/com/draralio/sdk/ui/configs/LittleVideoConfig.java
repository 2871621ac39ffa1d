// Stand-in for the short-video SDK's little-video settings (not served by any registry).
package com.draralio.sdk.ui.configs;

public class LittleVideoConfig {
    private static final LittleVideoConfig INSTANCE = new LittleVideoConfig();

    public enum LittleVideoStyle {
        STYLE_RIGHT, STYLE_BOTTOM
    }

    private LittleVideoStyle littleVideoStyle = LittleVideoStyle.STYLE_RIGHT;
    private boolean likeShow = true;
    private boolean shareShow = true;
    private CommentConfig.CommentType commentType = CommentConfig.CommentType.DISMISS_COMMENT;
    private AdVideoCallback adVideoCallback;

    public static LittleVideoConfig getInstance() {
        return INSTANCE;
    }

    public LittleVideoStyle getLittleVideoStyle() {
        return littleVideoStyle;
    }

    public boolean isLikeShow() {
        return likeShow;
    }

    void setLikeShow(boolean likeShow) {
        this.likeShow = likeShow;
    }

    public boolean isShareShow() {
        return shareShow;
    }

    void setShareShow(boolean shareShow) {
        this.shareShow = shareShow;
    }

    public CommentConfig.CommentType getCommentType() {
        return commentType;
    }

    void setCommentType(CommentConfig.CommentType commentType) {
        this.commentType = commentType;
    }

    /** Third-party feed ad size {width, height}; 0 means the default. */
    public int[] getAdSize() {
        return new int[]{0, 0};
    }

    public LittleVideoConfig setAdVideoCallback(AdVideoCallback callback) {
        this.adVideoCallback = callback;
        return this;
    }
}
