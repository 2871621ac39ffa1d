/*
 * Shows a goods ad that starts as a small text strip, then slides sideways to reveal an image
 * card, and can slide back. The engine builds a MagicAdapter while its view is available. onRender
 * inflates the layout, picks one of three cards by the ad source style, and either shows the card
 * at once or schedules the slide after the configured delay. The card's close button calls
 * imageDownText and reports onClose. The state field records progress: 0 before any slide, 1 after
 * the text slid to the card, 2 when the card was shown directly or slid back.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.Job;
import com.draralio.sdk.common.executor.YLCoroutineScope;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.uibase.util.ImageLoader;

public class MagicEngine extends YLAdEngine<AdFrameLayout>{

    /**
     * onRender sets this to 2 when it shows the card directly, and imageDownText also sets it to
     * 2. The adapter's textUpToImage sets it to 1. The engine's textUpToImage only acts while it
     * is still 0.
     */
    private int state = 0;

    public MagicEngine(String goodsId) {
        super(AdConstants.AdName.MAGIC_CARD);
        // Only the first ad entity carries the goods id; nothing happens when the list is null or
        // empty.
        if(adEntities != null && !adEntities.isEmpty()){
            adEntities.get(0).setGoods_id(goodsId);
        }
    }

    @SuppressWarnings("all")
    public void setGoodID(String goodsId) {
        if(adEntities != null && !adEntities.isEmpty()){
            adEntities.get(0).setGoods_id(goodsId);
        }
    }

    @Override
    public RenderAdAdapter<AdFrameLayout> createAdapter() {
        // Falls back to the parent's adapter when the held view is gone, so render may not be a
        // MagicAdapter, which is why the forwarding methods check its type.
        if(view != null && view.get() != null)
            return new MagicAdapter(view.get(),innerListener);
        return super.createAdapter();
    }

    public void textUpToImage(){
        if(render instanceof MagicAdapter && state == 0){
            ((MagicAdapter) render).textUpToImage();
        }
    }

    public void imageDownText(){
        if(render instanceof MagicAdapter){
            ((MagicAdapter) render).imageDownText();
        }
    }

    public class MagicAdapter extends RenderAdAdapter<AdFrameLayout> {

        /**
         * Both are set in onRender and stay null until then, so the slide methods return early if
         * called before a render.
         */
        private ViewGroup imageContainer,textContainer;
        /**
         * Pending delayed slide, kept so that a new render or a finished slide can cancel it.
         */
        private Job job;

        MagicAdapter(AdFrameLayout rootView, YLAdListener listener) {
            super(rootView,listener);
        }

        @SuppressWarnings("all")
        @Override
        public void onRender(AdFrameLayout viewGroup, AdEntity entity) {
            if (entity == null)
                return;

            if (entity.getMaterials() == null)
                return;

            //materials不为空
            if (!entity.getMaterials().isEmpty()) {

                // Clears the previous content before inflating, so re-rendering the same root does
                // not stack two layouts.
                viewGroup.removeAllViewsInLayout();

                View parentView = View.inflate(viewGroup.getContext(), R.layout.yl_ad_goods, viewGroup);

                textContainer = parentView.findViewById(R.id.ad_text_container);

                // A null source or style becomes an empty string and falls to the basic card.
                // Style 11 picks the variant with a button image, and 12 and 13 pick the price
                // variant.
                String style = "";
                if(entity.getAdSource() != null && entity.getAdSource().getStyle() != null){
                    style = entity.getAdSource().getStyle();
                }

                if(style.equals("11")){
                    imageContainer = initAdWindow11(viewGroup,entity);
                }else if(style.equals("12") || style.equals("13")){
                    imageContainer = initAdWindow12(viewGroup,entity);
                }else{
                    imageContainer = initAdWindow(viewGroup,entity);
                }

                // Only the text strip is visible at first; the chosen card stays hidden until a
                // slide or the direct show below.
                textContainer.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);

                ((TextView) viewGroup.findViewById(R.id.little_text_ad)).setText(entity.getMaterials().get(0).getTitle());
                ImageView textIcon = viewGroup.findViewById(R.id.ad_text_icon);

                // getExtraData and getConf are read without checks here and below, so the entity
                // must carry both.
                if(TextUtils.isEmpty(entity.getExtraData().getConf().getThumbnail())) {
                    textIcon.setImageResource(R.drawable.yl_ic_ad_icon);
                }else{
                    ImageLoader.load(textIcon,entity.getExtraData().getConf().getThumbnail());
                }

                int goods_duration = entity.getExtraData().getConf().getGoods_duration();

                // A zero duration or style 8 skips the text phase: the card shows at once and
                // state becomes 2, so the engine's textUpToImage will not run later.
                if(goods_duration == 0 || (entity.getAdSource() != null && "8".equals(entity.getAdSource().getStyle()))){
                    state = 2;
                    textContainer.setVisibility(View.INVISIBLE);
                    textContainer.setTranslationX(0);

                    imageContainer.setVisibility(View.VISIBLE);
                    textContainer.setTranslationX(0);
                }else{
                    // Cancels a slide left from an earlier render so only one timer is pending. A
                    // duration of 3 schedules the slide 3000 ms later on the main dispatcher. The
                    // Runnable's call resolves to this adapter's textUpToImage, which skips the
                    // engine's state check.
                    if(job != null) {
                        job.cancel();
                    }

                    job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                        @Override
                        public void run() {
                            textUpToImage();
                        }
                    }, goods_duration * 1000);
                }
            }
        }

        void textUpToImage(){
            if(imageContainer == null || textContainer == null)
                return;

            textContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.VISIBLE);

            //materials不为空
            if (entity != null && entity.getMaterials() != null && !entity.getMaterials().isEmpty()) {

                imageContainer.setVisibility(View.VISIBLE);

                // The travel is the text strip's current width plus 30 pixels; a strip not yet
                // laid out has width 0, so the travel would be only 30.
                int length = textContainer.getWidth() + 30;

                //平移动画
                ValueAnimator slideAnim = ValueAnimator.ofFloat(0,  length);
                // Moves both views together over 500 ms: the text goes from 0 to -length and the
                // card from -length to 0. With a 200 pixel strip, length is 230, and at the
                // midpoint both sit at -115.
                slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        final float value = (float)animator.getAnimatedValue();

                        textContainer.setTranslationX(-value);
                        imageContainer.setTranslationX(-length + value);

                    }
                });

                state = 1;

                slideAnim.setDuration(500);
                slideAnim.start();
            }

            // Drops the pending timer, so a slide started by hand is not repeated when the delay
            // ends.
            if (job != null){
                job.cancel();
                job = null;
            }
        }

        /**
         * Reverses the slide over 500 ms with the same width plus 30: the card goes from 0 to
         * -length while the text returns from -length to 0. It ignores state and leaves any
         * pending timer alone.
         */
        void imageDownText(){
            if(imageContainer == null || textContainer == null)
                return;

            textContainer.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.VISIBLE);

            if (entity == null)
                return;

            if (entity.getMaterials() == null)
                return;

            //materials不为空
            if (!entity.getMaterials().isEmpty()) {

                imageContainer.setVisibility(View.VISIBLE);

                int length = textContainer.getWidth() + 30;

                //平移动画
                ValueAnimator slideAnim = ValueAnimator.ofFloat(0,  length);
                slideAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animator) {
                        final float value = (float)animator.getAnimatedValue();

                        imageContainer.setTranslationX(-value);
                        textContainer.setTranslationX(-length + value);
                    }
                });

                state = 2;

                slideAnim.setDuration(500);
                slideAnim.start();
            }
        }
    }

    /**
     * Basic card: fills the image with 5 dp rounded corners, plus the subtitle and title, from the
     * first material, which onRender has checked exists. Close calls the engine's imageDownText,
     * which forwards to the adapter, then reports onClose with code 202.
     */
    @SuppressWarnings("all")
    private ViewGroup initAdWindow(ViewGroup parentView, AdEntity entity){
        ViewGroup imageContainer;
        imageContainer = parentView.findViewById(R.id.ad_image_container);
        ImageView image = imageContainer.findViewById(R.id.ad_image);

        ImageLoader.loadRound(image,entity.getMaterials().get(0).getImg(), FSScreen.dip2px(image.getContext(),5));
        ((TextView) imageContainer.findViewById(R.id.text_image_ad_title)).setText(entity.getMaterials().get(0).getSubTitle());

        ImageView cancel = imageContainer.findViewById(R.id.image_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDownText();

                if(innerListener != null){
                    innerListener.onClose(202,true, entity);
                }
            }
        });

        ((TextView) imageContainer.findViewById(R.id.text_image_ad_des)).setText(entity.getMaterials().get(0).getTitle());
        return imageContainer;
    }

    /**
     * Same as the basic card but with the style 11 ids. It adds a goods button image, loaded only
     * when its address is not empty.
     */
    @SuppressWarnings("all")
    private ViewGroup initAdWindow11(ViewGroup parentView, AdEntity entity){
        ViewGroup imageContainer;
        imageContainer = parentView.findViewById(R.id.ad_image_container11);
        ImageView image = imageContainer.findViewById(R.id.ad_image11);

        ImageLoader.loadRound(image,entity.getMaterials().get(0).getImg(), FSScreen.dip2px(image.getContext(),5));
        ((TextView) imageContainer.findViewById(R.id.text_image_ad_title11)).setText(entity.getMaterials().get(0).getSubTitle());

        ImageView cancel = imageContainer.findViewById(R.id.image_cancel11);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDownText();

                if(innerListener != null){
                    innerListener.onClose(202,true, entity);
                }
            }
        });

        ((TextView) imageContainer.findViewById(R.id.text_image_ad_des11)).setText(entity.getMaterials().get(0).getTitle());
        ImageView adGIF = imageContainer.findViewById(R.id.ad_good_gif);

        if (!TextUtils.isEmpty(entity.getExtraData().getConf().getGoods_btn_gif())){
            ImageLoader.load(adGIF,entity.getExtraData().getConf().getGoods_btn_gif());
        }
        return imageContainer;
    }

    /**
     * Card for styles 12 and 13, using the style 12 ids. Style 12 swaps the description for a
     * price and sales row and leaves the layout's own text when either value is empty. Style 13
     * shows the description.
     */
    @SuppressWarnings("all")
    private ViewGroup initAdWindow12(ViewGroup parentView, AdEntity entity){
        ViewGroup imageContainer;
        imageContainer = parentView.findViewById(R.id.ad_image_container12);
        ImageView image = imageContainer.findViewById(R.id.ad_image12);

        ImageLoader.loadRound(image,entity.getMaterials().get(0).getImg(), FSScreen.dip2px(image.getContext(),5));
        ((TextView) imageContainer.findViewById(R.id.text_image_ad_title12)).setText(entity.getMaterials().get(0).getSubTitle());

        ImageView cancel = imageContainer.findViewById(R.id.image_cancel12);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageDownText();

                if(innerListener != null){
                    innerListener.onClose(202,true, entity);
                }
            }
        });

        TextView good_des = imageContainer.findViewById(R.id.text_image_ad_des12);
        good_des.setText(entity.getMaterials().get(0).getTitle());
        ViewGroup style_price_container = imageContainer.findViewById(R.id.ad_style_price);

        if(entity.getAdSource() != null && "12".equals(entity.getAdSource().getStyle())){
            good_des.setVisibility(View.GONE);
            style_price_container.setVisibility(View.VISIBLE);

            TextView price = imageContainer.findViewById(R.id.ad_good_price);
            if(!TextUtils.isEmpty(entity.getExtraData().getConf().getGoods_price()))
                price.setText(entity.getExtraData().getConf().getGoods_price());

            TextView sales = imageContainer.findViewById(R.id.ad_good_num);
            if(!TextUtils.isEmpty(entity.getExtraData().getConf().getGoods_sales()))
                sales.setText(entity.getExtraData().getConf().getGoods_sales());

        }else{
            good_des.setVisibility(View.VISIBLE);
            style_price_container.setVisibility(View.GONE);
        }

        ((TextView) imageContainer.findViewById(R.id.ad_good_go_look)).setText(entity.getExtraData().getConf().getButton_text());

        return imageContainer;
    }
}
