// Stand-in for the short-video SDK's UI settings builder (not served by any registry): the
// little-video switches go to LittleVideoConfig, the others are kept.
package com.draralio.sdk.ui.configs;

public class YLUIConfig {
    private static final YLUIConfig INSTANCE = new YLUIConfig();
    private CommentConfig.CommentType videoComment = CommentConfig.CommentType.DISMISS_COMMENT;
    private boolean videoLikeShow, videoShareShow, followAvailable, followChannelAvailable, feedAvatarClickable, feedPlayAuto;
    private int videoSurfaceModel, littleTitleBottom;
    private AdListener adListener;
    private ShareCallback shareCallback;

    public static YLUIConfig getInstance() {
        return INSTANCE;
    }

    public YLUIConfig littleLikeShow(boolean show) {
        LittleVideoConfig.getInstance().setLikeShow(show);
        return this;
    }

    public YLUIConfig littleShareShow(boolean show) {
        LittleVideoConfig.getInstance().setShareShow(show);
        return this;
    }

    public YLUIConfig littleComment(CommentConfig.CommentType type) {
        LittleVideoConfig.getInstance().setCommentType(type);
        return this;
    }

    public YLUIConfig videoComment(CommentConfig.CommentType type) {
        videoComment = type;
        return this;
    }

    public YLUIConfig videoLikeShow(boolean show) {
        videoLikeShow = show;
        return this;
    }

    public YLUIConfig videoShareShow(boolean show) {
        videoShareShow = show;
        return this;
    }

    public YLUIConfig followAvailable(boolean available) {
        followAvailable = available;
        return this;
    }

    public YLUIConfig followChannelAvailable(boolean available) {
        followChannelAvailable = available;
        return this;
    }

    public YLUIConfig feedAvatarClickable(boolean clickable) {
        feedAvatarClickable = clickable;
        return this;
    }

    public YLUIConfig setVideoSurfaceModel(int model) {
        videoSurfaceModel = model;
        return this;
    }

    public YLUIConfig setLittleTitleBottom(int bottom) {
        littleTitleBottom = bottom;
        return this;
    }

    public YLUIConfig feedPlayAuto(boolean auto) {
        feedPlayAuto = auto;
        return this;
    }

    public YLUIConfig setAdListener(AdListener listener) {
        adListener = listener;
        return this;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void registerShareCallBack(ShareCallback callback) {
        shareCallback = callback;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public void unRegisterShareCallBack() {
        shareCallback = null;
    }
}
