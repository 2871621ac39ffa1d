/*
 * Bottom-image ad holder: it binds a title, a description, a still image, the action button and
 * the advertiser head icon from the first material. The button text then tracks download state.
 */
package com.draralio.sdk.ylad.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.util.AdUtils;

import java.util.List;

public class BottomImageViewHolder extends BaseViewHolder{

    public BottomImageViewHolder(int style) {
        super(style);
    }

    TextView tvTitle;
    TextView tvDesc;
    TextView tvLook;
    ImageView imgStill;
    ImageView imgLook;
    ImageView imgAdIcon;

    @Override
    public View createView(Context context) {
        View dataView = View.inflate(context, R.layout.holder_bottom_img_ad, null);
        tvTitle = dataView.findViewById(R.id.tv_ad_title);
        tvDesc = dataView.findViewById(R.id.tv_ad_desc);
        tvLook = dataView.findViewById(R.id.tv_look);
        imgStill = dataView.findViewById(R.id.img_still);
        imgLook = dataView.findViewById(R.id.image_look);
        imgAdIcon = dataView.findViewById(R.id.ad_icon);
        return dataView;
    }

    @Override
    public void onBindData(YLAdEntity entity) {
        // Unlike the banner and big-image holders, the entity itself is not null-checked before
        // use.
        List<YLAdEntity.Material> materials=entity.getMaterials();

        // Without materials the views keep their previous content; the base still pushes download
        // progress afterwards.
        if ((null == materials || materials.isEmpty())) {
            return;
        }
        YLAdEntity.Material material  = materials.get(0);
        tvTitle.setText(AdUtils.getNonNullString(material.getTitle()));
        tvDesc.setText(AdUtils.getNonNullString(material.getSubTitle()));
        tvLook.setText(AdUtils.getButtonText(entity));

        // The still image is loaded without rounded corners.
        ImageLoader.load(imgStill, material.getImgUrl());

        // Download ads get the download icon; for other ads the icon is not reset.
        if (AdUtils.isDownloadAd(entity)) {
            imgLook.setImageResource(R.drawable.yl_sdk_icon_ad_down);
        }

        // The head icon loads only when cp_head is non-empty.
        if (!TextUtils.isEmpty(entity.getExtraData().getConf().getCp_head())) {
            ImageLoader.loadCpRound(imgAdIcon, entity.getExtraData().getConf().getCp_head());
        }

    }

    @Override
    public void updateProgress(DownState state, int progress) {
        super.updateProgress(state, progress);
        // bindData calls this after onBindData, so these states replace the button text, e.g.
        // DOWNLOAD_ING with 80 shows 80%, and ACTIVE shows the open text. Other states keep the
        // text set by onBindData.
        if (state == DownState.DOWNLOAD_ING) {
            tvLook.setText("已下载 " + progress + "%");
        } else if (state == DownState.DOWNLOAD_SUCCESS) {
            tvLook.setText("立即安装");
        } else if(state == DownState.ACTIVE){
            tvLook.setText("立即打开");

        }
    }
}
