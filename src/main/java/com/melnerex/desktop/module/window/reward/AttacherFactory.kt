/*
 * Builds a FrameLayoutAttacher for the activity that holds one image view showing
 * short_video_read, placed at the top centre just below the status bar.
 */
package com.melnerex.desktop.module.window.reward

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.request.RequestOptions
import com.melnerex.desktop.R
import com.melnerex.universal.attacher.FrameLayoutAttacher
import com.melnerex.universal.extentions.getStatusBarHeight
import com.melnerex.universal.utils.GlideUtils
import kotlin.jvm.functions.Function0

/**
 * Implements Function0 so it can be passed wherever a no-argument factory is expected, and each
 * invoke builds a new attacher and a new image view.
 */
internal class AttacherFactory(private val activity: FragmentActivity) : Function0<FrameLayoutAttacher> {
    override fun invoke(): FrameLayoutAttacher {
        val attacher = FrameLayoutAttacher.create(activity)
        val view = AppCompatImageView(activity)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtils.with(activity)
                .load(R.drawable.short_video_read)
                .apply(RequestOptions.centerInsideTransform())
                .into(view)
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the image spans the full width and is only
        // as tall as its content.
        val params = FrameLayout.LayoutParams(-1, -2)
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        params.topMargin = getStatusBarHeight()
        view.layoutParams = params
        return attacher.attach(view)
    }
}
