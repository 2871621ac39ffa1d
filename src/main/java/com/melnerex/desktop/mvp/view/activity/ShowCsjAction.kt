/*
 * Requests a splash ad from the ad SDK, sized to the screen minus the logo bar, and connects its
 * callbacks to the activity. A null ad, a load error or a timeout each hand control to
 * showNextSplashAd. A loaded ad's view is added to the display frame once waitForShowAd runs its
 * block. Skipping opens the main activity. When the countdown ends, the main activity opens only
 * if the ad was not clicked and the activity is not in the background.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.melnerex.desktop.R
import com.melnerex.desktop.control.AdControl
import com.melnerex.universal.extentions.mock

class ShowCsjAction(private val activity: PermissionCheckActivity) : () -> Unit {
    override fun invoke() {
        val logoView = activity.findViewById<LinearLayout>(R.id.ll_logo)
        // Measures the logo bar so that its measuredHeight can be read below.
        logoView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val metrics = activity.resources.displayMetrics
        val width = metrics.widthPixels
        val height = metrics.heightPixels
        val logoHeight = activity.findViewById<LinearLayout>(R.id.ll_logo).measuredHeight
        // For example, a 1920-pixel-tall screen with a 300-pixel logo asks for images 1620 pixels
        // tall.
        val actualHeight = height - logoHeight
        val adSlot = AdSlot.Builder().setCodeId(activity.getString(R.string.csj_splash_codeid)).setSupportDeepLink(true).setImageAcceptedSize(width, actualHeight).build()
        // ttAdManager must already be set before this runs; otherwise the !! throws.
        AdControl.ttAdManager!!.createAdNative(activity).loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onSplashAdLoad(ad: TTSplashAd?) {
                if (ad == null) {
                    activity.showNextSplashAd()
                    return
                }
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View?, type: Int) {
                        mock("click_csj_splash")
                        // This flag makes onAdTimeOver skip opening the main activity after a
                        // click.
                        activity.isClickAd = true
                    }

                    override fun onAdShow(view: View?, type: Int) {
                        mock("show_csj_splash")
                    }

                    override fun onAdSkip() {
                        mock("skip_csj_splash")
                        activity.openMainActivity()
                    }

                    override fun onAdTimeOver() {
                        if (!activity.isClickAd && !activity.isInBackground) activity.openMainActivity()
                    }
                })
                // The ad view is attached only when the activity runs this block, not as soon as
                // the ad loads.
                activity.waitForShowAd {
                    activity.findViewById<FrameLayout>(R.id.ad_display_frame).addView(ad.splashView)
                }
            }

            override fun onError(code: Int, message: String?) {
                activity.showNextSplashAd()
            }

            override fun onTimeout() {
                activity.showNextSplashAd()
            }

        })
    }
}
