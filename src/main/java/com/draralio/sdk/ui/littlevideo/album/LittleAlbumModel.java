/*
 * Keeps one album's media list, paging flags and current media in static fields, so every model
 * instance sees the same state until onDestroy resets it. Loads go through loadData, which reads
 * the album id and order number from the given media and calls the ugcAlbum request. Replies are
 * routed by load type to the first, up or down handler. Each handler grows the shared list,
 * updates the has-more flag for its direction and tells the presenter which range changed.
 */
package com.draralio.sdk.ui.littlevideo.album;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.entity.MediaAlbumInfo;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;

import java.util.ArrayList;
import java.util.List;

public class LittleAlbumModel extends YLModel<LittleAlbumPresenter> {

    /**
     * UP and DOWN are sent to the request; FIRST is sent as DOWN, and ALBUM_UP is used only when
     * notifying the presenter.
     */
    public static final int REFRESH_TYPE_UP = 0;
    public static final int REFRESH_TYPE_DOWN = 1;
    public static final int REFRESH_TYPE_FIRST = 2;
    public static final int REFRESH_TYPE_ALBUM_UP = 3;

    private static List<MediaInfo> mMediaList = new ArrayList<>();
    /**
     * Both flags start true and are reset to true in onDestroy. Only the handler for the matching
     * direction changes them afterwards.
     */
    private static boolean upHasMore = true;
    private static boolean downHasMore = true;
    private static MediaInfo mCurrentMedia;

    public static MediaInfo getCurrentMediaInfo() {
        return mCurrentMedia;
    }

    public void setCurrentMediaInfo(MediaInfo mediaInfo) {
        LittleAlbumModel.mCurrentMedia = mediaInfo;
    }


    /**
     * The static list is null after onDestroy, so a new model recreates it.
     */
    public LittleAlbumModel() {
        if (mMediaList == null) {
            mMediaList = new ArrayList<>();
        }
    }


    /**
     * Replaces the shared list with just this media. A null argument is ignored and leaves the
     * list as it is.
     */
    public void initMediaList(MediaInfo data) {
        if (data == null) {return;}
        getMediaList().clear();
        getMediaList().add(data);
    }

    public void firstLoadData(MediaInfo data) {
        loadData(data, REFRESH_TYPE_FIRST);
    }

    public void upLoadData(MediaInfo data) {
        loadData(data, REFRESH_TYPE_UP);
    }

    public void downLoadData(MediaInfo data) {
        loadData(data, REFRESH_TYPE_DOWN);
    }

    private void loadData(MediaInfo media, int refreshType) {
        // Media without album info starts no request, so the presenter receives neither data nor
        // an error.
        if (media == null || media.getAlbumInfo() == null) {return;}
        MediaAlbumInfo albumInfo = media.getAlbumInfo();
        getAlbumVideos(albumInfo.getAlbum_id(), albumInfo.getOrder_num(), refreshType);
    }

    private void getAlbumVideos(String albumId, int order_num, int load_type) {
        // the first load is requested as a downward load
        int type = load_type;
        if (type == REFRESH_TYPE_FIRST) {type = REFRESH_TYPE_DOWN;}
        // The callback keeps the original load_type, so a first load still reaches onFirstLoaded
        // even though the request is sent as DOWN.
        YLFeedRequest.instance().ugcAlbum(albumId, order_num, type, new NSubscriber<MediaList>() {
            @Override
            public void onError(Throwable e) {
                // Any request error is reported to the presenter as a new Throwable with a fixed
                // message; the original cause is not passed on.
                presenter.onError(new Throwable("\u7f51\u7edc\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
            }

            @Override
            public void onNext(MediaList data) {
                super.onNext(data);
                // A null reply or a null data list is reported as a format error rather than
                // treated as an empty page.
                if (data == null || data.getData() == null) {
                    presenter.onError(new Throwable("Json \u683c\u5f0f\u9519\u8bef"));
                    return;
                }
                onDataLoaded(load_type, data.getData());
            }
        });
    }

    private void onDataLoaded(int type, List<MediaInfo> data) {
        // 首次加载需要滚动到当前位置
        if (type == REFRESH_TYPE_FIRST) {onFirstLoaded(data, REFRESH_TYPE_FIRST);}
        else if (type == REFRESH_TYPE_UP) {onUpLoaded(data, REFRESH_TYPE_UP);}
        else if (type == REFRESH_TYPE_DOWN) {onDownLoaded(data, REFRESH_TYPE_DOWN);}
    }

    private void onDownLoaded(List<MediaInfo> data, int type) {
        // Fewer than 8 items ends downward paging, and 8 or more keeps it on. Example: a list of
        // 20 that receives 5 items notifies index 20, count 5 and sets downHasMore to false.
        if (data.size() < 8) {downHasMore = false;}
        else {downHasMore = true;}
        int index = mMediaList.size();
        getMediaList().addAll(data);
        presenter.notifyDataChange(type, data, index, data.size());
    }

    private void onUpLoaded(List<MediaInfo> data, int type) {
        if (data.size() < 8) {upHasMore = false;}
        else {upHasMore = true;}
        getMediaList().addAll(0, data);
        // Reported as REFRESH_TYPE_ALBUM_UP with start 0, which sends the fragment into its
        // top-insert branch.
        presenter.notifyDataChange(REFRESH_TYPE_ALBUM_UP, data, 0, data.size());
    }

    /**
     * Appends without clearing, after any item that initMediaList put in. Count 0 asks the
     * fragment for a full rebind, and the posted event moves the video to the current media.
     */
    private void onFirstLoaded(List<MediaInfo> data, int type) {
        if (data.size() < 8) {downHasMore = false;}
        else {downHasMore = true;}
        getMediaList().addAll(data);
        presenter.fixScrollPosition();
        presenter.notifyDataChange(type, data, 0,  0);
        YLEventEngine.getDefault().post(new AlbumItemClickEvent(getCurrentMediaInfo()));
    }

    public List<MediaInfo> getMediaList() {
        if (mMediaList == null) {
            mMediaList = new ArrayList<>();
        }
        return mMediaList;
    }

    public boolean upHasMore() {
        return upHasMore;
    }

    public boolean downHasMore() {
        return downHasMore;
    }

    /**
     * Clears and drops the static list, the current media and both flags, so the next model starts
     * from an empty state.
     */
    @Override
    public void onDestroy() {
        if (mMediaList != null) {
            mMediaList.clear();
            mMediaList = null;
        }
        mCurrentMedia = null;
        upHasMore = true;
        downHasMore = true;
    }
}
