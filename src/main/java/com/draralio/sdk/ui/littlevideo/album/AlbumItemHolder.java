/*
 * Binds one MediaInfo into an album list row: a rounded cover image, the album order text prefixed
 * to the title, the duration and a rounded like count. The row background is tinted when the
 * item's video id matches the media currently held by LittleAlbumPresenter. Rebinding the list
 * after the current media changes therefore moves the highlight. setStyle can resize the cover
 * only after initView has found the views.
 */
package com.draralio.sdk.ui.littlevideo.album;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AlbumItemHolder extends BaseViewHolder<MediaInfo> {

    /**
     * Source-retained marker that limits setStyle arguments to the two style constants.
     */
    @IntDef({STYLE_PGC, STYLE_UGC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {}
    public static final int STYLE_PGC = 1;
    public static final int STYLE_UGC = 2;
    private RelativeLayout mRoot;
    private ImageView mImageView;
    private TextView mTitle, mTime, mLikeNumber;


    public AlbumItemHolder(Context context, ViewGroup mParent, int layout_id) {
        super(context, mParent, layout_id);
    }

    /**
     * Only STYLE_PGC changes anything, setting the cover to 120 x 68 dp. STYLE_UGC and any other
     * value keep the layout's size. Returns early if initView has not run yet.
     */
    public void setStyle(@Style int style) {
        if (mImageView == null) {return;}
        switch (style) {
            case STYLE_PGC: {
                ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                layoutParams.width = FSScreen.dip2px(mImageView.getContext(), 120);
                layoutParams.height = FSScreen.dip2px(mImageView.getContext(), 68);
                break;
            }
        }
    }

    @Override
    protected void initView() {
        mRoot = itemView.findViewById(R.id.item_root);
        mImageView = itemView.findViewById(R.id.img_album_item);
        mTitle = itemView.findViewById(R.id.item_album_title);
        mTime = itemView.findViewById(R.id.item_album_time);
        mLikeNumber = itemView.findViewById(R.id.item_album_likenum);

    }

    @Override
    public void onBindViewHolder(MediaInfo data, List<MediaInfo> dataList) {

        // Returns without touching the views when data or its album info is null, so the row keeps
        // whatever it showed before.
        if (data == null || data.getAlbumInfo() == null) {return;}
        ImageLoader.loadRound(mImageView, data.getImage(),  FSScreen.dip2px(mImageView.getContext(), 3));
        mTitle.setText(data.getAlbumInfo().getOrder_desc() + data.getTitle());
        // Duration is cast to an int number of seconds before it is formatted.
        mTime.setText(YLMathUtil.secondTimeToString((int)data.getDuration()));
        mLikeNumber.setText(YLMathUtil.toRoundString(data.getLike_num()));
        // Both branches set a color, so a reused row never keeps a stale highlight from an earlier
        // bind.
        if (isSelect(data)) {
            mRoot.setBackgroundColor(Color.parseColor("#33ffffff"));
        } else {
            mRoot.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    /**
     * Compares video ids with TextUtils.equals, which treats two null ids as equal. Returns false
     * when no current media is set.
     */
    private boolean isSelect(MediaInfo data) {
        MediaInfo currentMediaInfo = LittleAlbumPresenter.getCurrentMediaInfo();
        if (currentMediaInfo == null) { return false; }
        return TextUtils.equals(currentMediaInfo.getVideo_id(), data.getVideo_id());
    }
}
