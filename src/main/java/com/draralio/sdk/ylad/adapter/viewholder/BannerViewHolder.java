/*
 * Banner ad holder that fills a description, a rounded still image, the advertiser head icon and
 * the action button from the entity's first material. It also rewrites the button text as a
 * download advances.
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

public class BannerViewHolder extends BaseViewHolder {

    public BannerViewHolder(int style) {
        super(style);
    }

    TextView tvDesc;
    TextView tvLook;
    ImageView imgStill;
    ImageView imgAdIcon;
    ImageView imgLook;

    @Override
    public View createView(Context context) {
        View dataView = View.inflate(context, R.layout.holder_banner_ad, null);
        tvDesc = dataView.findViewById(R.id.tv_ad_desc);
        tvLook = dataView.findViewById(R.id.tv_look);
        imgStill = dataView.findViewById(R.id.img_still);
        imgAdIcon = dataView.findViewById(R.id.ad_icon);
        imgLook = dataView.findViewById(R.id.img_look);
        return dataView;
    }

    @Override
    public void onBindData(YLAdEntity entity) {
        // Without materials the views keep their old content, but the base bindData still pushes
        // download progress afterwards.
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
            return;
        }
        YLAdEntity.Material material = entity.getMaterials().get(0);
        tvDesc.setText(AdUtils.getNonNullString(material.getSubTitle()));
        tvLook.setText(AdUtils.getButtonText(entity));

        // The still image is drawn with rounded corners of radius 20.
        ImageLoader.loadRound(imgStill, material.getImgUrl(), 20);
        // The head icon loads only when cp_head is non-empty; otherwise the view keeps whatever it
        // already shows.
        if (!TextUtils.isEmpty(entity.getExtraData().getConf().getCp_head())) {
            ImageLoader.loadCpRound(imgAdIcon, entity.getExtraData().getConf().getCp_head());
        }

        // Download ads swap in the download icon; the icon is not reset for other ads.
        if (AdUtils.isDownloadAd(entity)) {
            imgLook.setImageResource(R.drawable.yl_sdk_icon_ad_down);
        }
    }

    @Override
    public void updateProgress(DownState state, int progress) {
        super.updateProgress(state, progress);
        // bindData runs this after onBindData, so for these three states the download text
        // replaces getButtonText's text, e.g. DOWNLOAD_ING with 45 shows 45%. Any other state
        // keeps the current text.
        if (state == DownState.DOWNLOAD_ING) {
            tvLook.setText("已下载 " + progress + "%");
        } else if (state == DownState.DOWNLOAD_SUCCESS) {
            tvLook.setText("立即安装");
        } else if(state == DownState.ACTIVE){
            tvLook.setText("立即打开");

        }
    }
}
