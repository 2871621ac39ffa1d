/*
 * A no-argument function object that switches `PermissionCheckActivity` from its default splash
 * image to the ad display. It adjusts the status bar, hides `default_splash_img`, shows
 * `ad_display_frame` and `ll_logo`, and then runs the callback.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.melnerex.desktop.R
import com.melnerex.desktop.utils.MixUtils

class WaitForShowAdLambda(val activity: PermissionCheckActivity, private val callback: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        val container:LinearLayout?= activity.findViewById(R.id.ll_container)
        MixUtils.autoSetStatusBar(container)
        // These lookups are used without null checks, so each view must exist in the activity's
        // layout.
        val defaultSplashImg = activity.findViewById<ImageView>(R.id.default_splash_img)
        defaultSplashImg.visibility = View.GONE
        val adDisplayFrame = activity.findViewById<FrameLayout>(R.id.ad_display_frame)
        adDisplayFrame.visibility = View.VISIBLE


        val logoLayout: LinearLayout = activity.findViewById(R.id.ll_logo)
        logoLayout.visibility = View.VISIBLE
        // The callback runs only after the ad frame and logo are visible.
        callback.invoke()

    }
}
