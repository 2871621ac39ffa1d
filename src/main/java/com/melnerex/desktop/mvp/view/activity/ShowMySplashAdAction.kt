/*
 * Shows the app's own open-screen image once waitForSplashEnd runs its block, using the image and
 * link URLs from the global settings. When an image URL is set, Glide loads it into the default
 * splash view with a fallback drawable and no memory cache. The link is stored on the activity,
 * the view sends its clicks to the activity, and the countdown starts. With no image URL, control
 * passes to showNextSplashAd.
 */
package com.melnerex.desktop.mvp.view.activity

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.GlideUtils

class ShowMySplashAdAction(private val activity: PermissionCheckActivity) : () -> Unit {
    override fun invoke() {
        activity.waitForSplashEnd {

            // getAppGlobalSetting must return non-null here, or the !! throws.
            if (DataManager.getAppGlobalSetting()!!.openScreen.imageUrl != null) {
                with(GlideUtils.with(ActivityStackManager.getApplicationContext()).setDefaultRequestOptions(GlideUtils.RequestOptions().error(R.drawable.default_flash).skipMemoryCache(true))) {
                    load(DataManager.getAppGlobalSetting()!!.openScreen.imageUrl!!)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                e?.loge()
                                // Returning false lets Glide go on with its normal handling, so
                                // the error drawable still appears after the failure is logged.
                                return false
                            }

                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        }).into(activity.findViewById<ImageView>(R.id.default_splash_img))
                }
                // The activity is set as the image's click listener on the next line. This step
                // runs whether or not the image has loaded yet.
                activity.globalSettingOpenScreenUrl = DataManager.getAppGlobalSetting()!!.openScreen.linkUrl
                activity.findViewById<ImageView>(R.id.default_splash_img).setOnClickListener(activity)
                activity.startCounter()
            } else {
                activity.showNextSplashAd()
            }
        }
    }
}
