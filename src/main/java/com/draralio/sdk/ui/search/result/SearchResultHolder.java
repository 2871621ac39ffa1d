/*
 * Binds one MediaInfo search result into a grid cell: title, cover, provider name and avatar, and
 * a formatted like count. The cover is sized from the width of a GridLayoutManager, which must be
 * supplied through setLayoutManager before the first bind.
 */
package com.draralio.sdk.ui.search.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.List;

public class SearchResultHolder extends BaseViewHolder<MediaInfo> {
    private TextView mTvTitle, cpName;
    private ImageView mImgCover, avatar, play;
    private TextView likeCount;
    private ViewGroup stillLayout;
    private RelativeLayout avatarContainer;
    /**
     * Set from outside; onBindViewHolder reads its width on every bind.
     */
    private GridLayoutManager layoutManager;


    public SearchResultHolder(Context context, ViewGroup root, int layoutRes) {
        super(context, root, layoutRes);
    }

    @Override
    protected void initView() {
        mTvTitle = itemView.findViewById(R.id.title);
        mImgCover = itemView.findViewById(R.id.cover);
        stillLayout = itemView.findViewById(R.id.layout_content);
        play = itemView.findViewById(R.id.ic_play);
        cpName = itemView.findViewById(R.id.cpname);
        likeCount = itemView.findViewById(R.id.tv_like_count);
        avatar = itemView.findViewById(R.id.ic_head);
        avatarContainer = itemView.findViewById(R.id.rl_head);
    }

    @Override
    public void onBindViewHolder(MediaInfo item, List<MediaInfo> data) {
        if (item == null) return;
        // 封面宽度为列表宽度的一半，高宽比 1.46
        ViewGroup.LayoutParams params = mImgCover.getLayoutParams();
        // Example: a 1080-pixel-wide list gives a 540-pixel cover, and 540 × 1.46 = 788.4 is
        // truncated to 788 pixels high.
        params.width = layoutManager.getWidth() / 2;
        params.height = (int)(params.width * 1.46);
        mImgCover.setLayoutParams(params);

        mTvTitle.setText(item.getTitle());
        ImageLoader.load(mImgCover, item.getImage());
        if (item.getProvider() != null){
            cpName.setVisibility(View.VISIBLE);
            cpName.setText(item.getProvider().getName());
            ImageLoader.loadCpRound(avatar, item.getProvider().getAvatar());
        } else cpName.setVisibility(View.GONE);
        likeCount.setText(YLMathUtil.toRoundString(item.getLike_num()));
        // Stores the bound item as a tag on the avatar container under R.id.yl_media, so a handler
        // attached to that view can read back which MediaInfo it shows.
        avatarContainer.setTag(R.id.yl_media, item);
    }

    public void setLayoutManager(GridLayoutManager layoutManager){
        this.layoutManager = layoutManager;
    }
}
