/*
 * Plays one video at a time. The shared position field is set by the pager's page callback, by
 * notifyDataChanged and by notifyVideoPositionChanged. It names the page whose holder playCurrent
 * looks up and fills with a fresh PlayerModel, after releasing the previous one, so at most one
 * player exists. playCurrent is posted to the pager rather than called directly, so it runs after
 * layout and binding, and onBindViewHolder posts it again when the current page is bound late.
 * load fetches feed pages: page 1 replaces the list through notifyDataChanged and later pages are
 * appended, while lifecycle callbacks pause, resume and release the single player.
 */
package com.draralio.sdk.ui.littlevideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.entity.MediaAlbumInfo;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.entity.MediaList;
import com.draralio.sdk.net.NSubscriber;
import com.draralio.sdk.net.request.YLFeedRequest;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.configs.ShareCallback;
import com.draralio.sdk.ui.configs.YLUIConfig;
import com.draralio.sdk.ui.littlevideo.album.AlbumOperationListener;
import com.draralio.sdk.ui.littlevideo.album.LittleAlbumActivity;
import com.draralio.sdk.ui.littlevideo.album.LittleAlbumPresenter;
import com.draralio.sdk.ui.search.YlSearchActivity;
import com.draralio.sdk.ui.view.LittleVideoUiView;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The little-video player: a vertical pager of videos; the one in view is played by a PlayerModel and
 * dressed with a LittleVideoUiView (like, share). Made with no list (the app's tab) it loads the feed
 * page by page and has an entry to the search; made by newInstance with a list (the album screen) it
 * plays that list, which its host changes through notifyDataChanged, and at the last video asks the
 * album for its next page.
 */
public class LittleVideoFragment extends Fragment {
    private static final String ARG_MEDIAS = "medias";
    private static final String ARG_TAG = "tag";
    /**
     * Size of each feed request; a reply with fewer items than this sets hasMore to false and ends
     * paging.
     */
    private static final int PAGE_SIZE = 8;

    /**
     * Backs the adapter. For the album it is replaced whole by notifyDataChanged; for the feed,
     * page 1 replaces it and later pages are appended.
     */
    private final List<MediaInfo> mediaList = new ArrayList<>();
    /**
     * Video ids liked in this fragment, held only in memory here; bind reads it, so a reused page
     * shows the right like state.
     */
    private final Set<String> liked = new HashSet<>();
    /**
     * Index of the page in view; it outlives the view, so onCreateView returns the pager to it
     * after the view is recreated.
     */
    private int position;
    /**
     * Last feed page that loaded; the next request asks for page + 1, and a failed load leaves it
     * unchanged.
     */
    private int page;
    /**
     * True while a feed request is out; later-page requests are dropped meanwhile, but page 1
     * requests still go through.
     */
    private boolean loading;
    private boolean hasMore = true;
    /**
     * Index at which the album was last asked for more; starts at 0, which never asks, so only
     * later indexes are recorded.
     */
    private int albumAskedAt;
    /** Hidden by this fragment's own host, or by the tab host that forwards its onHiddenChanged. */
    private boolean hidden;
    /**
     * Null whenever there is no view; every method that touches the pager checks this first.
     */
    private ViewPager2 pager;
    private final VideoAdapter adapter = new VideoAdapter();
    private PlayerModel player;

    /**
     * One shared instance, so every post runs the same method, which reads position at run time
     * rather than at post time.
     */
    private final Runnable playCurrent = new Runnable() {
        @Override
        public void run() {
            playCurrent();
        }
    };

    /**
     * The list travels serialized in the arguments; any arguments, even with a null list, make
     * isFeed false and the fragment an album player.
     */
    public static LittleVideoFragment newInstance(ArrayList<MediaInfo> medias, String tag) {
        LittleVideoFragment fragment = new LittleVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MEDIAS, medias);
        args.putString(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    /** The app's tab makes this fragment with no arguments: it plays the feed. */
    private boolean isFeed() {
        return getArguments() == null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the argument list only while nothing is held yet, so a list given earlier through
        // notifyDataChanged is kept.
        if (!isFeed() && mediaList.isEmpty()) {
            List<MediaInfo> medias = (List<MediaInfo>) getArguments().getSerializable(ARG_MEDIAS);
            if (medias != null) mediaList.addAll(medias);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_little_video, container, false);
        pager = view.findViewById(R.id.little_pager);
        pager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        pager.setAdapter(adapter);
        // Restores the page saved in position without a smooth scroll, for example after the view
        // was destroyed and recreated.
        pager.setCurrentItem(position, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int index) {
                // position is updated before onVideoSelected so the playCurrent it posts plays
                // this new page.
                position = index;
                onVideoSelected(index);
            }
        });
        View search = view.findViewById(R.id.little_search);
        // Search is offered only in the feed; album players hide it.
        search.setVisibility(isFeed() ? View.VISIBLE : View.GONE);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), YlSearchActivity.class));
            }
        });
        // Loads the first page only when nothing is held and no request is out, so a recreated
        // view reuses the list already loaded.
        if (isFeed() && mediaList.isEmpty() && !loading) load(1);
        return view;
    }

    /** Loads the feed again from its first page. */
    public void refresh() {
        // Goes through even while a later page is loading, since load never blocks page 1.
        if (isFeed()) load(1);
    }

    /** The host's list changed: shows dataList at position. */
    public void notifyDataChanged(int position, List<MediaInfo> dataList) {
        mediaList.clear();
        if (dataList != null) mediaList.addAll(dataList);
        // Clamps into the list: with 5 items, 7 gives 4 and -1 gives 0; with an empty list min
        // gives -1 and max lifts it to 0.
        this.position = Math.max(0, Math.min(position, mediaList.size() - 1));
        // Before the view exists only the list and position are stored; onCreateView and the
        // adapter pick them up.
        if (pager == null) return;
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(this.position, false);
        // Posted so the pager has rebound the pages before playCurrent looks for the holder.
        pager.post(playCurrent);
    }

    /** Turns to media (found by its video id). */
    public void notifyVideoPositionChanged(MediaInfo media) {
        // Matches by video id; a null media, a media without an id, or an id not in the list
        // leaves position unchanged.
        for (int i = 0; media != null && i < mediaList.size(); i++) {
            if (media.getVideo_id() != null && media.getVideo_id().equals(mediaList.get(i).getVideo_id())) {
                position = i;
                if (pager != null) pager.setCurrentItem(i, false);
                return;
            }
        }
    }

    private void load(final int pg) {
        // Drops a later-page request while one is out, so a fast swipe asks once; page 1 always
        // passes, so a refresh may overlap a pending page.
        if (loading && pg != 1) return;
        loading = true;
        YLFeedRequest.instance().littleVideo(pg, PAGE_SIZE, new NSubscriber<MediaList>() {
            @Override
            public void onNext(MediaList data) {
                loading = false;
                if (data == null || data.getData() == null) {
                    // A missing body counts as a failure, which clears loading and shows the toast
                    // through onError.
                    onError(new Throwable("data"));
                    return;
                }
                page = pg;
                // For example, 8 items keep hasMore true and 5 end paging; a full final page
                // therefore costs one more request.
                hasMore = data.getData().size() >= PAGE_SIZE;
                if (pg == 1) {
                    // Page 1 replaces the whole list and moves to the first video.
                    notifyDataChanged(0, data.getData());
                } else {
                    // Later pages are appended and announced as an inserted range, so pages
                    // already shown keep their holders and playback.
                    int start = mediaList.size();
                    mediaList.addAll(data.getData());
                    adapter.notifyItemRangeInserted(start, data.getData().size());
                }
            }

            @Override
            public void onError(Throwable e) {
                // page is not advanced on failure, so the next trigger asks for the same page
                // again.
                loading = false;
                ToastUtil.show(getContext(), "加载失败，请稍后再试");
            }
        });
    }

    private void onVideoSelected(int index) {
        // Ignores an index past the end of the list.
        if (index >= mediaList.size()) return;
        MediaInfo media = mediaList.get(index);
        if (getActivity() instanceof LittleAlbumActivity) {
            // the album list marks the video in view; the last one of a loaded page asks once for the next
            LittleAlbumPresenter album = ((LittleAlbumActivity) getActivity()).getAlbumPresenter();
            album.setCurrentMediaInfo(media);
            // For example, with 10 videos selecting index 9 asks once, and reselecting 9 asks no
            // more until the list grows; a one-video list never asks.
            if (index > 0 && index == mediaList.size() - 1 && albumAskedAt != index && album.downHasMore()) {
                albumAskedAt = index;
                album.downLoadData();
            }
        } else if (isFeed() && hasMore && index >= mediaList.size() - 2) {
            load(page + 1);
        }
        // Posted so the new page is settled and bound before playback looks for its holder.
        pager.post(playCurrent);
    }

    /** Plays the video in view in its page, unless it is playing there already. */
    private void playCurrent() {
        if (pager == null || position >= mediaList.size()) return;
        // ViewPager2's first child is its inner RecyclerView; the holder is null while the page is
        // not laid out, and onBindViewHolder posts again once it is.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
        if (!(holder instanceof VideoHolder)) return;
        VideoHolder page = (VideoHolder) holder;
        MediaInfo media = mediaList.get(position);
        // The identity check compares MediaInfo objects, so a reloaded list with equal content
        // still restarts playback in the page.
        if (player != null && player.getLastMediaInfo() == media && player.getPlayerView() != null
                && player.getPlayerView().getParent() == page.playerContainer) return;
        // Only one player exists: the old one is released before a new one is built in this page's
        // container and stub.
        if (player != null) player.release();
        player = new PlayerModel(page.playerContainer, page.stub);
        player.play(media, null);
        // A player made while paused or hidden is held back; onResume or onHiddenChanged turns it
        // on through resumePlayer.
        player.setNeedPlay(isResumed() && !isHidden());
    }

    private void openAlbum(MediaInfo media) {
        // A host implementing AlbumOperationListener handles the click itself; anywhere else a new
        // album screen opens at this media.
        if (getActivity() instanceof AlbumOperationListener) {
            ((AlbumOperationListener) getActivity()).onAlbumClicked();
        } else {
            LittleAlbumActivity.start(getContext(), media);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the hidden field rather than isHidden(), so a hide forwarded by a tab host also
        // keeps playback off.
        if (!hidden) resumePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) player.pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden && player != null) player.pause();
        else if (!hidden) resumePlayer();
    }

    private void resumePlayer() {
        if (player != null) {
            // setNeedPlay(true) comes first so a player created while paused or hidden is allowed
            // to play on resume.
            player.setNeedPlay(true);
            player.resume();
        }
    }

    @Override
    public void onDestroyView() {
        // The player sits inside this view's pages, so it goes with the view; clearing pager makes
        // any still-posted playCurrent return at once.
        releasePlayer();
        pager = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A second call finds player null and does nothing, so releasing in both onDestroyView and
        // onDestroy is fine.
        releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        if (player != null) player.release();
        player = null;
    }

    /**
     * Sets every listener on each bind, since holders are reused for other videos and each
     * listener must capture this media.
     */
    private void bind(final VideoHolder holder, final MediaInfo media) {
        ImageLoader.load(holder.cover, media.getImage());
        holder.title.setText(media.getTitle());
        MediaAlbumInfo albumInfo = media.getAlbumInfo();
        holder.album.setVisibility(albumInfo == null ? View.GONE : View.VISIBLE);
        if (albumInfo != null) holder.album.setText(albumInfo.getDisplay());
        holder.album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum(media);
            }
        });
        holder.ui.setLike(liked.contains(media.getVideo_id()));
        // Only an AdEntity extra is passed on; any other extra, or none, clears the ad from the
        // page.
        holder.ui.setAdEntity(media.getExtraEntity() instanceof AdEntity ? (AdEntity) media.getExtraEntity() : null);
        holder.ui.findViewById(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles: remove returns false when the id was absent, and the id is then added.
                if (!liked.remove(media.getVideo_id())) liked.add(media.getVideo_id());
                holder.ui.setLike(liked.contains(media.getVideo_id()));
            }
        });
        holder.ui.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share callback is read at click time; with none configured the click does
                // nothing.
                ShareCallback share = YLUIConfig.getInstance().getShareCallback();
                if (share != null) share.onShare(v.getContext(), media);
            }
        });
    }

    private class VideoAdapter extends RecyclerView.Adapter<VideoHolder> {
        @NonNull
        @Override
        public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yl_item_little_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VideoHolder holder, int index) {
            bind(holder, mediaList.get(index));
            // When the page in view is bound late, for example after a list change, playback for
            // it is posted from here.
            if (index == position && pager != null) pager.post(playCurrent);
        }

        @Override
        public int getItemCount() {
            return mediaList.size();
        }
    }

    /**
     * Looks its views up once at creation, so bind only fills them with data.
     */
    private static class VideoHolder extends RecyclerView.ViewHolder {
        final ViewGroup playerContainer;
        final ViewGroup stub;
        final ImageView cover;
        final TextView title;
        final TextView album;
        final LittleVideoUiView ui;

        VideoHolder(View itemView) {
            super(itemView);
            playerContainer = itemView.findViewById(R.id.little_player);
            stub = itemView.findViewById(R.id.little_stub);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.little_title);
            album = itemView.findViewById(R.id.little_album);
            ui = itemView.findViewById(R.id.little_ui);
        }
    }
}
