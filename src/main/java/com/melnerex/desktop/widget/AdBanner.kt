/*
 * Fills a container view with an advertising banner for one ad position, sized from the dp width
 * and height given at construction. load() asks DataManager for the ads at that position. If the
 * reply holds the template entry, loadCsjBanner() requests express banner ads from the Pangle SDK
 * and puts the first rendered one into the container. Otherwise every returned ad is wrapped in
 * BannerData and shown in an auto-playing image carousel built by enableBanner(), whose pages are
 * drawn and made clickable by MyBannerLoader. pause() and resume() only act once that carousel
 * exists, which isBannerReady records.
 */
package com.melnerex.desktop.widget

import prinotix.client.enums.AdveringSpaceName
import prinotix.client.enums.PopupWindowType
import prinotix.client.models.GetH5AdReq
import prinotix.client.models.GetH5AdRsp

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoaderInterface
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.utils.CommonTools
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.getGlideRoundTransformOptions
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.net.Downloader

import java.util.Collections

/**
 * width and height are in dp: init converts them to pixels for the container, while loadCsjBanner
 * passes the raw dp values to the SDK as the accepted view size. The container must already have
 * layoutParams, because init writes into them directly.
 */
class AdBanner(private var activity: Activity, private var container: ViewGroup, private val position: AdveringSpaceName, private val height: Float, private val width: Float) {

    /**
     * Set just before render(), so the render-success log reports how many milliseconds rendering
     * took.
     */
    private var startTime: Long = 0
    private var mHasShowDownloadActive = false
    private var mTTAd: TTNativeExpressAd? = null
    /**
     * Wrapped in Collections.synchronizedList, so each single add or clear is synchronized; it
     * holds the page data handed to the carousel and is emptied by destroy().
     */
    private var bannerList = Collections.synchronizedList(mutableListOf<BannerData<Any>>())
    /**
     * Turns true once enableBanner has created mBanner and is never reset, so later enableBanner
     * calls do nothing and pause/resume touch only an existing carousel.
     */
    private var isBannerReady = false
    private var mBanner: Banner? = null

    init {
        val layoutParam = container.layoutParams
        layoutParam.width = dp2px(width)
        layoutParam.height = dp2px(height)
        container.layoutParams = layoutParam
    }

    fun pause() {
        if (isBannerReady) {
            mBanner?.stopAutoPlay()
        }
    }

    fun resume() {
        if (isBannerReady) {
            mBanner?.startAutoPlay()
        }
    }

    /**
     * Clears the page data at once but hides the container only in a task posted 500 ms later.
     */
    fun destroy() {
        bannerList.clear()
        postDelayed(500L) {
            container.visibility = View.GONE
        }
    }

    fun load() {
        DataManager.getH5AdV2(GetH5AdReq(position)) {
            // A null or unsuccessful response, a null busParam and an empty list all leave the
            // container as it was.
            if (it != null && it.isSuccess) {
                it.busParam?.let { it2 ->
                    if (it2.isEmpty()) return@getH5AdV2
                    // the Pangle template entry means the banner is served by the Pangle SDK instead
                    it2.find { it1 ->
                        it1.adTitle == "穿山甲Banner模板" && it1.adCompany == "穿山甲Banner模板"
                    }?.let {
                        // The template check runs before any entry is added, so when it matches no
                        // carousel is built, even if other entries came back too.
                        loadCsjBanner()
                        return@getH5AdV2
                    }
                    // index starts at 0 on every call, so entries land at the end only when
                    // bannerList starts empty; with two older entries already present, a second
                    // call inserts its entries at 0 and 1, ahead of them.
                    var index = 0
                    it2.forEach {
                        var bannerData = BannerData<Any>().apply {
                            data = it
                        }
                        bannerList.add(index, bannerData)
                        index++;
                    }
                    // Because isBannerReady never resets, only the first successful call builds
                    // the carousel; later ones leave it as it is.
                    enableBanner(bannerList)
                }
            }
        }
    }

    /**
     * Only onRenderSuccess does anything: it replaces whatever the container holds with the
     * rendered ad view and shows it. The download listener is attached only when the ad's
     * interaction type is download.
     */
    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
            }

            override fun onAdShow(view: View?, type: Int) {
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                loge("render suc:" + (System.currentTimeMillis() - startTime))
                container.removeAllViews()
                container.addView(view)
                container.visibility = View.VISIBLE
            }
        })
        if (ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return
        }
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                }
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {

            }

            override fun onInstalled(fileName: String, appName: String) {
            }
        })
    }

    fun loadCsjBanner() {
        // Any position without its own code id falls back to the mine-page id.
        val codeId = when (position) {
            AdveringSpaceName.MinePageBanner -> R.string.csj_mine_banner_codeid.getString()
            AdveringSpaceName.ClassifyDynamicPageBanner -> R.string.csj_classify_banner_codeid.getString()
            AdveringSpaceName.WithdrawDetailPageBanner -> R.string.csj_withdraw_banner_codeid.getString()
            else -> R.string.csj_mine_banner_codeid.getString()
        }
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setNativeAdType(AdSlot.TYPE_BANNER)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
            .setAdCount(3) //请求广告数量为3条
            .build()
        // AdControl.ttAdManager must be set up before this runs, or the !! throws. The ad native
        // is created for the activity on top of ActivityStackManager's stack, which need not be
        // the activity held by this class.
        AdControl.ttAdManager!!
            .createAdNative(ActivityStackManager.getTopActivity())
            .loadBannerExpressAd(
                adSlot,
                object : TTAdNative.NativeExpressAdListener {
                    override fun onError(code: Int, message: String?) {
                        loge("code:$code desc:$message")
                    }

                    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                        // Three ads are requested, but only the first is bound and rendered; the
                        // others are not used.
                        if (ads == null || ads.size == 0) return
                        loge("拉到横幅:" + ads.size + "个")
                        mTTAd = ads[0]
                        mTTAd?.setSlideIntervalTime(300)
                        // The listener is bound before render() so the render callbacks have a
                        // target, and startTime is taken right before render so the logged time
                        // covers rendering only.
                        bindAdListener(mTTAd!!)
                        startTime = System.currentTimeMillis()
                        mTTAd?.render()
                    }
                }
            )
    }

    /**
     * Does nothing for an empty list or once the carousel exists. Otherwise it builds the Banner
     * on the activity with MyBannerLoader as its page drawer, a delay of 2600 and auto-play on,
     * and puts it in the container in place of any earlier view.
     */
    fun enableBanner(list: List<BannerData<Any>>) {
        if (list.isNotEmpty() && !isBannerReady) {
            mBanner = Banner(activity as Context).apply {
                setImageLoader(MyBannerLoader(this@AdBanner))
                setDelayTime(2600)
                isAutoPlay(true)
            }

            isBannerReady = true

            container.removeAllViews()
            container.addView(mBanner!!)

            // The data is handed over and the container shown in a task posted 10 ms after the
            // Banner has been added to the container.
            postDelayed(10L) {
                mBanner?.update(list)
                container.visibility = View.VISIBLE
            }
        }
    }

    /**
     * For each page, createImageView supplies an empty, centered RelativeLayout, and displayImage
     * then adds a full-size ImageView to it, loaded from imageUrl with rounded corners.
     */
    class MyBannerLoader(view: AdBanner) : ImageLoaderInterface<RelativeLayout> {
        private val adView: AdBanner = view

        override fun displayImage(context: Context?, wrapper: Any?, container: RelativeLayout?) {
            // If the wrapper is not a BannerData, the cast throws and the exception is logged; if
            // its data is not a GetH5AdRsp, as? yields null and the page stays empty without any
            // log.
            try {
                (wrapper as BannerData<*>).run {
                    (data as? GetH5AdRsp)?.run {
                        ImageView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                            Glide.with(context!!)
                                .load(imageUrl)
                                .apply(getGlideRoundTransformOptions())
                                .into(this)
                            // ProupH5 ads open adUrl and Native ads open linkUrl; any other
                            // category, or a null or empty URL, makes the click do nothing. A URL
                            // ending in .apk goes to Downloader, and any other URL goes to
                            // CommonTools.clickJump along with the ad title.
                            setOnClickListener {
                                loge("image_click")
                                try {
                                    var clickUrl: String? = null
                                    if (linkCategory == PopupWindowType.ProupH5) {
                                        clickUrl = adUrl
                                    } else if (linkCategory == PopupWindowType.Native) {
                                        clickUrl = linkUrl
                                    }
                                    if (clickUrl != null && clickUrl.isNotEmpty()) {
                                        if (clickUrl.endsWith(".apk")) {
                                            Downloader.getInstance().downloadApk(clickUrl)
                                        } else {
                                            CommonTools.clickJump(clickUrl, adTitle)
                                        }
                                    }
                                } catch (e: Exception) {
                                    loge(e)
                                }
                            }
                            container!!.addView(this)
                        }
                    }
                }
            } catch (e: Exception) {
                loge(e)
            }
        }

        /**
         * Logs the exception and returns null if the layout cannot be created.
         */
        override fun createImageView(context: Context?): RelativeLayout? {
            try {
                return RelativeLayout(context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                    visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                loge(e)
            }
            return null
        }
    }

    /**
     * Holder that gives the carousel one object per page; data stays null until it is set, as
     * load() does for each ad.
     */
    class BannerData<DataType> {
        var data: DataType? = null
    }
}
