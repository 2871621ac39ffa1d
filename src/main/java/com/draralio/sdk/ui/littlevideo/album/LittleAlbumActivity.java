/*
 * Hosts an album screen made of two fragments: a LittleVideoFragment filling the content area and
 * a LittleAlbumFragment list that slides in from the bottom. The video fragment is built from a
 * copy of the presenter's media list. List-change notifications are forwarded to each fragment.
 * Clicks in the album list arrive as AlbumItemClickEvent on the main thread and move the video
 * fragment to that media. Back first hides a visible album list before finishing.
 */
package com.draralio.sdk.ui.littlevideo.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.ui.mvp.YLBaseActivity;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.common.util.YLUIUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.littlevideo.LittleVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class LittleAlbumActivity extends YLBaseActivity<LittleAlbumPresenter> implements AlbumOperationListener {

    private Fragment mAlbumFragment, mVideoFragment;

    /**
     * Puts info under the "data" extra only when it is non-null. Adds FLAG_ACTIVITY_NEW_TASK when
     * started from a non-Activity context, which Android requires for such starts.
     */
    public static void start(Context context, MediaInfo info) {
        Intent intent = new Intent(context, LittleAlbumActivity.class);
        if (info != null) {
            intent.putExtra("data", info);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.yl_activity_littlealbum, null);
    }

    @Override
    protected boolean useEvent() {return true;}

    @Override
    public void initView(View contentView) {
        contentView.findViewById(R.id.player_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Copies the list so the video fragment gets its own ArrayList rather than the presenter's
        // list.
        ArrayList<MediaInfo> medias = new ArrayList<>(presenter.getMediaList());
        if (mVideoFragment == null) {
            mVideoFragment = LittleVideoFragment.newInstance(medias, "AlbumActivity");
        }
        YLUIUtil.FragmentOperate.with(getSupportFragmentManager())
                .replace(R.id.content, mVideoFragment);
        // The album list is opened right away when the screen is created.
        animateOpenAlbumList();
    }

    /**
     * Creates and adds the album fragment on the first call; later calls only show the existing
     * instance. Both paths use the bottom slide animation.
     */
    private void animateOpenAlbumList() {
        if (mAlbumFragment == null) {
            mAlbumFragment = LittleAlbumFragment.newInstance(AlbumItemHolder.STYLE_UGC, LittleAlbumPresenter.getCurrentMediaInfo());
            YLUIUtil.FragmentOperate.with(getSupportFragmentManager())
                    .bottomAnimation()
                    .replace(R.id.album_frag_content, mAlbumFragment);
        } else {
            YLUIUtil.FragmentOperate.with(getSupportFragmentManager())
                    .bottomAnimation()
                    .show(mAlbumFragment);
        }
    }

    @Override
    public void onAlbumClicked() {
        animateOpenAlbumList();
    }

    /**
     * Start and count pass straight through to LittleAlbumFragment.notifyDataChanged. The loading
     * state is updated first so the pull indicators close. This is a no-op before the album list
     * exists.
     */
    public void notifyAlbumListChanged(int start, int count) {
        if (mAlbumFragment == null) {return;}
        ((LittleAlbumFragment)mAlbumFragment).updateLoadingState();
        ((LittleAlbumFragment)mAlbumFragment).notifyDataChanged(start, count);
    }

    public void notifyVideoListChanged(int position, List<MediaInfo> dataList) {
        if (mVideoFragment == null) {return;}
        ((LittleVideoFragment)mVideoFragment).notifyDataChanged(position, dataList);
    }

    /**
     * Ignored until the video fragment exists; after that the event's media becomes the video
     * fragment's position.
     */
    @YLSubscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumItemClicked(AlbumItemClickEvent event) {
        if (mVideoFragment == null) {return;}
        ((LittleVideoFragment)mVideoFragment).notifyVideoPositionChanged(event.getMediaInfo());
    }

    public LittleAlbumPresenter getAlbumPresenter() {
        return presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void showError(String error) {
        ToastUtil.show(getApplicationContext(), error);
    }

    @Override
    public void onBackPressed() {
        // When the album list is visible, back only hides it; the next back press falls through to
        // the default behaviour.
        if (mAlbumFragment != null && mAlbumFragment.isVisible()) {
            YLUIUtil.FragmentOperate.with(getSupportFragmentManager())
                    .bottomAnimation()
                    .hide(mAlbumFragment);
            return;
        }
        super.onBackPressed();
    }
}
