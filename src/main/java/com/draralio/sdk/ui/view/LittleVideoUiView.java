/*
 * Shows the like, share and comment controls and an ad strip over a short video. initView picks
 * one of two layouts from the configured style, binds the child views, sets which controls are
 * visible from config and wires the cancel and click listeners. setAdEntity stores the ad that
 * those listeners read, reports an exposure and shows it either as an image strip or as a text
 * strip, each with a fade-in. upAdToImage can later switch the same ad to the image strip once,
 * because setAdEntity resets isUp. setAdView hosts a separately loaded ad view in its own
 * container, apart from adEntity.
 */
package com.draralio.sdk.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.AdUtils;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.ui.configs.CommentConfig;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.uibase.util.ImageLoader;

public class LittleVideoUiView extends FrameLayout {
    private ImageView likeView;
    private ImageView adImage;
    private View likeContainer;
    private TextView textAdContent;
    private View shareContainer;
    private View commentContainer;
    private TextView imageAdDes;
    private TextView imageAdTitle;
    /**
     * One animator is shared by both ad containers; every new fade and the cancel button stop a
     * running one first, so only one alpha fade runs at a time.
     */
    private ObjectAnimator animator;
    private ImageView imageAdCancel;
    private AdRelativeLayout imageAdContainer;
    private AdRelativeLayout textAdContainer;
    private FrameLayout thirdTextAdContainer;
    /**
     * Cleared by setAdEntity and set by upAdToImage, so the switch to the image strip happens at
     * most once per ad.
     */
    private boolean isUp = false; // 表示当前的广告条是否刷新为大图了
    /**
     * Read by the cancel and click listeners at click time; while it is null, clicks on either ad
     * container do nothing.
     */
    private AdEntity adEntity;

    /**
     * Each constructor ends in initView, so the child views are bound whichever constructor the
     * inflater or caller uses.
     */
    public LittleVideoUiView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LittleVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LittleVideoUiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // 根据样式选择布局
        int layoutId = R.layout.yl_layout_little_right;
        // The style is read only once, when the view is built; setLike reads it again on each
        // call.
        if (LittleVideoConfig.getInstance().getLittleVideoStyle() == LittleVideoConfig.LittleVideoStyle.STYLE_BOTTOM) {
            layoutId = R.layout.yl_layout_little_bottom;
        }
        // Passing this as the root attaches the layout's children to this FrameLayout, so the
        // lookups below search that layout; setAdView tolerates the third-party container being
        // absent.
        inflate(context, layoutId, this);
        commentContainer = findViewById(R.id.ll_comment);
        // 广告文案
        textAdContainer = findViewById(R.id.little_text_ad_container);
        thirdTextAdContainer = findViewById(R.id.little_text_third_ad_container);

        textAdContent = findViewById(R.id.little_text_ad);

        // 视觉部分
        likeView = findViewById(R.id.ic_like);
        likeContainer = findViewById(R.id.ll_like);
        shareContainer = findViewById(R.id.ll_share);
        // 广告图片区域
        imageAdContainer = findViewById(R.id.ad_image_container);
        adImage = findViewById(R.id.ad_image);
        imageAdDes = findViewById(R.id.text_image_ad_des);
        imageAdTitle = findViewById(R.id.text_image_ad_title);
        imageAdCancel = findViewById(R.id.image_cancel);
        // Closing stops any fade, hides the image strip, hands the entity and container to
        // AdUtils.setXY and reports the close with false.
        imageAdCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                imageAdContainer.setVisibility(GONE);
                AdUtils.setXY(adEntity, imageAdContainer);
                AdReport.getInstance().reportClose(adEntity, false);
            }
        });
        // Like and share visibility come straight from config at build time.
        if (!LittleVideoConfig.getInstance().isLikeShow()) {
            likeContainer.setVisibility(GONE);
        } else {
            likeContainer.setVisibility(VISIBLE);
        }
        if (!LittleVideoConfig.getInstance().isShareShow()) {
            shareContainer.setVisibility(GONE);
        } else {
            shareContainer.setVisibility(VISIBLE);
        }
        // The comment entry shows when the configured type's value is at or above
        // SHOW_COMMENT_LIST's value; any type with a smaller value hides it.
        if (LittleVideoConfig.getInstance().getCommentType().getValue() >= CommentConfig.CommentType.SHOW_COMMENT_LIST.getValue()) {
            commentContainer.setVisibility(VISIBLE);
        } else {
            commentContainer.setVisibility(GONE);
        }
        // AD_CLICK is reported only while the entity's click state is below 1, but the jump
        // through Adjump.jumpOld runs on every click, with the tapped container passed along.
        textAdContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adEntity != null) {
                    if (adEntity.getReportEvent().getClick().getState() < 1) {
                        AdReportBody body = new AdReportBody();
                        body.setAd_id(adEntity.getAdSlotId());
                        body.setAd_source(String.valueOf(202));
                        body.setAd_type(adEntity.getAdPos());
                        body.setPos(adEntity.getPosition());
                        body.setBuffer(1);
                        body.setReq_id(adEntity.getReqId());
                        YLReport.instance().report(YLReport.EVENT.AD_CLICK, body);
                    }
                    Adjump.jumpOld(view.getContext(),view,adEntity,textAdContainer);
                }
            }
        });
        // Same flow as the text strip, passing the image container to the jump instead.
        imageAdContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (adEntity != null) {
                    if (adEntity.getReportEvent().getClick().getState() < 1) {
                        AdReportBody body = new AdReportBody();
                        body.setAd_id(adEntity.getAdSlotId());
                        body.setAd_source(String.valueOf(202));
                        body.setAd_type(adEntity.getAdPos());
                        body.setPos(adEntity.getPosition());
                        body.setBuffer(1);
                        body.setReq_id(adEntity.getReqId());
                        YLReport.instance().report(YLReport.EVENT.AD_CLICK, body);
                    }
                    Adjump.jumpOld(view.getContext(),view,adEntity,imageAdContainer);

                }
            }
        });
    }

    /**
     * 根据follow返回，更改喜欢按钮
     */
    public void setLike(boolean isFollow) {
        // STYLE_RIGHT swaps between the red and white heart icons; every other style uses the
        // "good" icon pair.
        if (LittleVideoConfig.getInstance().getLittleVideoStyle() == LittleVideoConfig.LittleVideoStyle.STYLE_RIGHT) {
            if (isFollow) {
                likeView.setImageResource(R.drawable.icon_heart_red);
            } else {
                likeView.setImageResource(R.drawable.icon_heart_white);
            }
        } else {
            if (isFollow) {
                likeView.setImageResource(R.drawable.yl_icon_good_select);
            } else {
                likeView.setImageResource(R.drawable.yl_icon_good_normal);
            }
        }
    }

    /**
     * 设置广告实体
     */
    public void setAdEntity(AdEntity adEntity) {
        // The entity and the reset of isUp are stored before rendering, so the listeners and
        // upAdToImage see the new ad even when it has no materials.
        this.adEntity = adEntity;
        isUp = false; //重置大图状态
        // A null entity hides both strips; thirdTextAdContainer is changed only through setAdView.
        if (adEntity == null) {
            textAdContainer.setVisibility(GONE);
            imageAdContainer.setVisibility(GONE);
        } else {
            // An entity with null or empty materials changes no visibility and reports nothing, so
            // whatever strip was shown before stays.
            if (adEntity.getMaterials() != null && adEntity.getMaterials().size() > 0) {
                // 上报曝光
                if (adEntity.getReportEvent().getShow().getState() < 1) {
                    // The exposure body holds the same fields as the click body; it is sent only
                    // while the show state is below 1.
                    AdReportBody body = new AdReportBody();
                    body.setAd_id(adEntity.getAdSlotId());
                    body.setAd_source(String.valueOf(202));
                    body.setAd_type(adEntity.getAdPos());
                    body.setPos(adEntity.getPosition());
                    body.setBuffer(1);
                    body.setReq_id(adEntity.getReqId());
                    YLReport.instance().report(YLReport.EVENT.AD_SHOW, body);
                }
                // Ad source style "8" selects the image strip; a null source or any other style
                // falls through to the text strip.
                if (adEntity.getAdSource() != null && "8".equals(adEntity.getAdSource().getStyle())) {
                    // 大图
                    textAdContainer.setVisibility(GONE);
                    imageAdContainer.setVisibility(VISIBLE);
                    // The running fade is cancelled before the new one is created, so the old
                    // animator cannot keep changing a container's alpha.
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    // Loads the first material's image, passing 5dp converted to pixels for the
                    // adImage's screen.
                    ImageLoader.loadRoundLeft(adImage, adEntity.getMaterials().get(0).getImg(), FSScreen.dip2px(adImage.getContext(), 5));
                    imageAdDes.setText(adEntity.getMaterials().get(0).getTitle());
                    imageAdTitle.setText(adEntity.getMaterials().get(0).getSubTitle() + "  广告");
                    // Fades the image strip from alpha 0 to 1 over 1000 ms.
                    animator = ObjectAnimator.ofFloat(imageAdContainer, "alpha", 0.0f, 1.0f);
                    animator.setDuration(1000);
                    animator.start();
                    // Passes the now-visible container along with the entity to the show report.
                    AdReport.getInstance().reportShowOld(adEntity,imageAdContainer);
                } else {
                    // 文案
                    imageAdContainer.setVisibility(GONE);
                    textAdContainer.setVisibility(VISIBLE);
                    textAdContent.setText(adEntity.getMaterials().get(0).getTitle());
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    animator = ObjectAnimator.ofFloat(textAdContainer, "alpha", 0.0f, 1.0f);
                    animator.setDuration(1000);
                    animator.start();
                    AdReport.getInstance().reportShowOld(adEntity,textAdContainer);
                }
            }
        }
    }

    /**
     * 显示广告大图
     */
    public void upAdToImage() {
        // Acts only for the first call after setAdEntity and only when there is a material to
        // show. isUp is set before the visibility check, so later calls do nothing even if the
        // strip was already visible or has since been closed.
        if (!isUp && adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()) {
            isUp = true;
            // 上面已经是大图了
            if (imageAdContainer.getVisibility() == VISIBLE) return;
            // 大图
            imageAdContainer.setVisibility(VISIBLE);
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            // 使用icon，无缩略图时用默认图标
            if (TextUtils.isEmpty(adEntity.getExtraData().getConf().getThumbnail())) {
                adImage.setImageResource(R.drawable.yl_ic_ad_icon);
            } else {
                ImageLoader.loadRoundLeft(adImage, adEntity.getExtraData().getConf().getThumbnail(), FSScreen.dip2px(adImage.getContext(), 5));
            }
            imageAdDes.setText(adEntity.getMaterials().get(0).getTitle());
            // 副标题
            imageAdTitle.setText(adEntity.getMaterials().get(0).getSubTitle() + "  广告");
            // This fade takes 500 ms, half the 1000 ms used by setAdEntity.
            animator = ObjectAnimator.ofFloat(imageAdContainer, "alpha", 0.0f, 1.0f);
            animator.setDuration(500);
            animator.start();
        }
    }

    /**
     * A null entity hides the container. A non-null one shows it, but its content is replaced only
     * when getLoad() returns a View; any other load leaves the earlier children in place.
     */
    public void setAdView(AdEntity adEntity) {
        if(thirdTextAdContainer == null) {
            return;
        }

        if(adEntity == null) {
            thirdTextAdContainer.setVisibility(GONE);
        }else{
            thirdTextAdContainer.setVisibility(VISIBLE);
            Object obj = adEntity.getLoad();
            if(obj instanceof View) {
                // Clears old children without requesting a layout pass; the addView below requests
                // one.
                thirdTextAdContainer.removeAllViewsInLayout();
                View adView = (View)obj;
                // A View can have only one parent and addView throws IllegalStateException
                // otherwise, so the ad view is detached from any previous parent first.
                ViewParent viewParent = adView.getParent();
                if (viewParent != null) {
                    ((ViewGroup)viewParent).removeView(adView);
                }
                thirdTextAdContainer.addView(adView);
            }
        }
    }
}
