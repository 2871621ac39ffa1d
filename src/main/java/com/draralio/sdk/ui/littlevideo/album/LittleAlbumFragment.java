/*
 * Shows the album's media as a pull-to-refresh list filled from the presenter's media list.
 * Pull-down asks the presenter for earlier items and pull-up for later ones. The activity's
 * notifyAlbumListChanged then calls updateLoadingState, followed by notifyDataChanged. Tapping a
 * row stores it as the current media, hides the fragment and posts an AlbumItemClickEvent. Each
 * time the fragment is shown again, the rows are rebound and the current position is scrolled to a
 * fixed offset below the top.
 */
package com.draralio.sdk.ui.littlevideo.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.ui.inter.OnItemClickListener;
import com.draralio.sdk.common.ui.mvp.YLBaseFragment;
import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.common.ui.recycle.IViewHolderCreator;
import com.draralio.sdk.common.ui.recycle.YLRecycleAdapter;
import com.draralio.sdk.common.ui.widget.jelly.OnRefreshListener;
import com.draralio.sdk.common.ui.widget.jelly.RefreshLayout;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.common.util.YLUIUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;

public class LittleAlbumFragment extends YLBaseFragment<LittleAlbumPresenter> {

    public static final String ARG_CURRENT_MEDIA = "current_media";
    public static final String ARG_STYLE = "style";

    private RefreshLayout mRefreshView;
    private RecyclerView mRecyclerView;

    private YLRecycleAdapter<MediaInfo> adapter;
    private LinearLayoutManager mLayoutManager;


    /**
     * Packs the style and the current media into the arguments bundle before the fragment is
     * attached.
     */
    public static LittleAlbumFragment newInstance(int style, MediaInfo data) {
        LittleAlbumFragment fragment = new LittleAlbumFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STYLE, style);
        args.putSerializable(ARG_CURRENT_MEDIA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_little_album_fragment, null);
    }

    @Override
    public void initView(View contentView) {
        // A click landing on the root view itself hides the list.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelf();
            }
        });
        TextView title = contentView.findViewById(R.id.text_album_title);
        // The title stays at the layout default when there is no current media or it has no album
        // info.
        if (LittleAlbumPresenter.getCurrentMediaInfo() != null && LittleAlbumPresenter.getCurrentMediaInfo().getAlbumInfo() != null) {
            title.setText(LittleAlbumPresenter.getCurrentMediaInfo().getAlbumInfo().getDisplay());
        }
        mRefreshView = contentView.findViewById(R.id.refresh_layout);
        mRefreshView.setRefreshEnable(true);
        mRefreshView.setLoadMoreEnable(true);
        mRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.upLoadData();
            }

            @Override
            public void onLoadMore() {
                presenter.downLoadData();
            }
        });
        mRecyclerView = contentView.findViewById(R.id.recycle_view);
        adapter = new YLRecycleAdapter<>()
                .itemCreator(new IViewHolderCreator<MediaInfo>() {
                    @Override
                    public BaseViewHolder<MediaInfo> createViewHolder(Context context, ViewGroup parent, int layout_id) {
                        AlbumItemHolder albumItemHolder = new AlbumItemHolder(context, parent, R.layout.yl_item_album);
                        // The style is read from the presenter for each holder created, so every
                        // row gets the same cover size.
                        albumItemHolder.setStyle(presenter.getStyle());
                        return albumItemHolder;
                    }
                })
                .clickListener(new OnItemClickListener<MediaInfo>() {
                    @Override
                    public void onClick(View v, int position, MediaInfo data) {
                        if (data == null) {return;}
                        // The current media is set before the fragment hides and the event is
                        // posted, so the next onShow rebind highlights the new row.
                        presenter.setCurrentMediaInfo(data);
                        hideSelf();
                        notifyAlbumItemClicked(data);
                    }
                });
        mRecyclerView.setAdapter(adapter);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        adapter.setDataList(presenter.getMediaList());
    }

    public void hideSelf() {
        YLUIUtil.FragmentOperate.with(getParentFragmentManager())
                .bottomAnimation()
                .hide(this);
    }

    @Override
    protected void onShow(boolean isShow) {
        super.onShow(isShow);
        // Example: with current position 5, the sixth row is placed 110 dp below the top of the
        // list.
        if (isShow) {
            adapter.notifyDataSetChange();
            mLayoutManager.scrollToPositionWithOffset(presenter.getCurrentPosition(), FSScreen.dip2px(mRecyclerView.getContext(), 110));
        }
    }

    private void notifyAlbumItemClicked(MediaInfo media) {
        YLEventEngine.getDefault().post(new AlbumItemClickEvent(media));
    }

    /**
     * Closes the refresh indicator, then turns off pull-down or pull-up once the presenter reports
     * no more items in that direction. Nothing here turns them back on.
     */
    public void updateLoadingState() {
        if (mRefreshView == null) {return;}
        mRefreshView.close();
        if (!presenter.upHasMore()) {
            mRefreshView.setRefreshEnable(false);
        }
        if (!presenter.downHasMore()) {
            mRefreshView.setLoadMoreEnable(false);
        }
    }

    /**
     * A count of 0 means a full rebind. Otherwise start is the insert start: 0 for items
     * added at the top, the old list size for the down case. After the insert the list scrolls 200 px toward the
     * new items after 300 ms.
     */
    public void notifyDataChanged(int start, int count) {
        if (count == 0) {
            adapter.notifyDataSetChange();
        } else {
            adapter.notifyItemRangeInsert(start, count);
            mRecyclerView.stopScroll();
            // The direction of the delayed nudge depends only on whether start is zero, not on
            // count.
            if (start == 0) {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.smoothScrollBy(0, -200);
                    }
                }, 300);
            } else {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.smoothScrollBy(0, 200);
                    }
                }, 300);
            }

        }
    }

    public void resetLoadingState() {
        if (mRefreshView != null) {
            mRefreshView.close();
        }
    }

    public void showError(String error) {
        ToastUtil.show(getContext(), error);
    }

    /**
     * An offset of zero puts the current row flush with the list top, unlike the 110 dp used in
     * onShow.
     */
    public void fixScrollPosition() {
        int offsetDp = 0;
        mLayoutManager.scrollToPositionWithOffset(presenter.getCurrentPosition(), FSScreen.dip2px(mRecyclerView.getContext(), offsetDp));
    }
}
