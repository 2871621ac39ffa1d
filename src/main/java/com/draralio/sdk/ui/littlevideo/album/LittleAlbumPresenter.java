/*
 * Serves both the album activity and its list fragment from one model. initData reads whichever
 * view is attached, and the helpers activity() and fragment() find the other side of the pair from
 * it. Model callbacks such as notifyDataChange, onError and fixScrollPosition therefore reach the
 * album list and the video player alike. Paging runs up from the first and down from the last item
 * of the model's list, and the current media lives in the model and is also reachable statically.
 */
package com.draralio.sdk.ui.littlevideo.album;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;

import java.util.List;

/**
 * The album's presenter, for both the album activity (reads its "data" extra and starts the first
 * load) and the album list fragment (reads its style and current media arguments); the model's pages
 * go to the album list and to the activity's video player.
 */
public class LittleAlbumPresenter extends YLPresenter<Object, LittleAlbumModel> {
    /**
     * Default item style, replaced only by the fragment's style argument.
     */
    private int style = AlbumItemHolder.STYLE_UGC;

    /**
     * Static: the current media is held by LittleAlbumModel's static accessor, so callers reach it
     * without a presenter.
     */
    public static MediaInfo getCurrentMediaInfo() {
        return LittleAlbumModel.getCurrentMediaInfo();
    }

    @Override
    protected void initData() {
        super.initData();
        // A view that is neither an Activity nor a Fragment gets no setup here.
        Object view = ui.get();
        if (view instanceof Activity) {
            MediaInfo media = (MediaInfo) ((Activity) view).getIntent().getSerializableExtra("data");
            // Without the extra, nothing is set or loaded.
            if (media == null) return;
            // The current media is set first; the list is then seeded from it and the first load
            // starts from it.
            model.setCurrentMediaInfo(media);
            model.initMediaList(media);
            model.firstLoadData(media);
        } else if (view instanceof Fragment) {
            Bundle args = ((Fragment) view).getArguments();
            if (args == null) return;
            style = args.getInt(LittleAlbumFragment.ARG_STYLE, AlbumItemHolder.STYLE_UGC);
            MediaInfo media = (MediaInfo) args.getSerializable(LittleAlbumFragment.ARG_CURRENT_MEDIA);
            // Only the current media is set here; loading is left to the activity's presenter.
            if (media != null) model.setCurrentMediaInfo(media);
        }
    }

    private LittleAlbumActivity activity() {
        Object view = ui.get();
        // From a fragment the activity comes through getActivity, null when detached; anything but
        // a LittleAlbumActivity yields null.
        if (view instanceof Fragment) view = ((Fragment) view).getActivity();
        return view instanceof LittleAlbumActivity ? (LittleAlbumActivity) view : null;
    }

    private LittleAlbumFragment fragment() {
        Object view = ui.get();
        if (view instanceof LittleAlbumFragment) return (LittleAlbumFragment) view;
        LittleAlbumActivity activity = activity();
        if (activity == null) return null;
        // From the activity side the list fragment is found in the album_frag_content container.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.album_frag_content);
        return fragment instanceof LittleAlbumFragment ? (LittleAlbumFragment) fragment : null;
    }

    public List<MediaInfo> getMediaList() {
        return model.getMediaList();
    }

    public int getStyle() {
        return style;
    }

    public void setCurrentMediaInfo(MediaInfo media) {
        model.setCurrentMediaInfo(media);
    }

    /** Position of the current media in the list, 0 when it is not there. */
    public int getCurrentPosition() {
        MediaInfo current = getCurrentMediaInfo();
        List<MediaInfo> list = getMediaList();
        // Matches by video id with TextUtils.equals, which also treats two null ids as equal; for
        // ids a, b, c and current b it returns 1.
        for (int i = 0; current != null && i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getVideo_id(), current.getVideo_id())) return i;
        }
        return 0;
    }

    public void upLoadData() {
        List<MediaInfo> list = getMediaList();
        // Pages up from the first item; an empty list starts no request.
        if (!list.isEmpty()) model.upLoadData(list.get(0));
    }

    public void downLoadData() {
        List<MediaInfo> list = getMediaList();
        // Pages down from the last item; an empty list starts no request.
        if (!list.isEmpty()) model.downLoadData(list.get(list.size() - 1));
    }

    public boolean upHasMore() {
        return model.upHasMore();
    }

    public boolean downHasMore() {
        return model.downHasMore();
    }

    public void onError(Throwable e) {
        LittleAlbumFragment fragment = fragment();
        // Resets the list's loading state so it can ask again, then shows the error message on the
        // activity.
        if (fragment != null) fragment.resetLoadingState();
        LittleAlbumActivity activity = activity();
        if (activity != null) activity.showError(e.getMessage());
    }

    /** New items: the album list inserts count items at index (count 0: whole list), the player gets the list. */
    public void notifyDataChange(int type, List<MediaInfo> data, int index, int count) {
        LittleAlbumActivity activity = activity();
        if (activity == null) return;
        // The list is told the changed range first; the player then gets the whole list and the
        // current position recomputed by video id, so the video in view stays put when items are
        // added above it.
        activity.notifyAlbumListChanged(index, count);
        activity.notifyVideoListChanged(getCurrentPosition(), getMediaList());
    }

    public void fixScrollPosition() {
        LittleAlbumFragment fragment = fragment();
        // Scrolling needs a laid-out list, so nothing is done while the fragment has no view.
        if (fragment != null && fragment.getView() != null) fragment.fixScrollPosition();
    }
}
