/*
 * Big-image ad holder: it binds a description, a full still image, the advertiser head icon and
 * the action button from the first material. The button text then follows download progress.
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

public class BigImageViewHolder extends BaseViewHolder {

    public BigImageViewHolder(int style) {
        super(style);
    }

    ImageView imgStill;
    TextView tvDesc;
    ImageView imgAdIcon;
    ImageView imgLook;
    TextView tvLook;

    @Override
    public View createView(Context context) {
        View dataView = View.inflate(context, R.layout.holder_big_img_ad, null);
        imgStill = dataView.findViewById(R.id.img_still);
        tvDesc = dataView.findViewById(R.id.tv_ad_desc);
        imgAdIcon = dataView.findViewById(R.id.ad_icon);
        imgLook = dataView.findViewById(R.id.img_look);
        tvLook = dataView.findViewById(R.id.tv_look);
        return dataView;
    }

    @Override
    public void onBindData(YLAdEntity entity) {
        // A null entity or one without materials leaves the views unchanged; the base class still
        // pushes download progress.
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            return;
        }
        YLAdEntity.Material material = entity.getMaterials().get(0);
        tvDesc.setText(AdUtils.getNonNullString(material.getSubTitle()));
        tvLook.setText(AdUtils.getButtonText(entity));

        // Loaded without rounding, unlike the banner's rounded still.
        ImageLoader.load(imgStill, material.getImgUrl());
        // The head icon loads only for a non-empty cp_head, so otherwise the previous image stays.
        if (!TextUtils.isEmpty(entity.getExtraData().getConf().getCp_head())) {
            ImageLoader.loadCpRound(imgAdIcon, entity.getExtraData().getConf().getCp_head());
        }

        // Only download ads get the download icon; nothing resets it for other ads.
        if (AdUtils.isDownloadAd(entity)) {
            imgLook.setImageResource(R.drawable.yl_sdk_icon_ad_down);
        }
    }

    @Override
    public void updateProgress(DownState state, int progress) {
        super.updateProgress(state, progress);
        // Runs after onBindData, so these states override the button text, e.g. DOWNLOAD_SUCCESS
        // gives the install text and DOWNLOAD_ING with 30 shows 30%. Other states keep the text
        // set by getButtonText.
        if (state == DownState.DOWNLOAD_ING) {
            tvLook.setText("已下载 " + progress + "%");
        } else if (state == DownState.DOWNLOAD_SUCCESS) {
            tvLook.setText("立即安装");
        } else if(state == DownState.ACTIVE){
            tvLook.setText("立即打开");

        }
    }
}
