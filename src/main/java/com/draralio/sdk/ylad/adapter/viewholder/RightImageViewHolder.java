/*
 * Right-image ad holder: a title and description beside a rounded still image from the first
 * material, with no button or download handling.
 */
package com.draralio.sdk.ylad.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.util.AdUtils;

import java.util.List;

public class RightImageViewHolder extends BaseViewHolder{

    public RightImageViewHolder(int style) {
        super(style);
    }

    TextView tvTitle;
    TextView tvDesc;
    ImageView imgStill;

    @Override
    public View createView(Context context) {
        View dataView = View.inflate(context, R.layout.holder_right_img_left_word, null);
        tvTitle = dataView.findViewById(R.id.tv_ad_title);
        tvDesc = dataView.findViewById(R.id.tv_ad_desc);
        imgStill = dataView.findViewById(R.id.img_still);

        return dataView;
    }

    @Override
    public void onBindData(YLAdEntity entity) {

        List<YLAdEntity.Material> materials=entity.getMaterials();
        // Without materials nothing is bound, and no download text is updated.
        if ((null == materials || materials.isEmpty())) {
            return;
        }
        YLAdEntity.Material material = materials.get(0);
        tvTitle.setText(AdUtils.getNonNullString(material.getTitle()));
        tvDesc.setText(AdUtils.getNonNullString(material.getSubTitle()));
        // An empty image URL falls back to the local placeholder, which replaces any image left
        // from an earlier bind.
        if (TextUtils.isEmpty(material.getImgUrl())) {
            imgStill.setImageResource(R.drawable.yl_ad_bg_video_place_holder);
        } else {
            // The 10 dp corner radius is converted to pixels for the current screen density.
            ImageLoader.loadRound(imgStill, material.getImgUrl(), FSScreen.dip2px(imgStill.getContext(),10));
        }


    }

}
