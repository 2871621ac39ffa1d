/*
 * Each invoke builds a new FrameLayoutAttacher for the activity. It attaches an image view that
 * Glide fills with the news_read drawable, using a center-inside transform, while the view's own
 * scale type is center-crop.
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
import com.melnerex.universal.extentions.dp2px
import com.melnerex.universal.extentions.getStatusBarHeight
import com.melnerex.universal.utils.GlideUtils

internal class AttacherProvider(private val activity: FragmentActivity) : () -> FrameLayoutAttacher {
    override fun invoke(): FrameLayoutAttacher {
        return FrameLayoutAttacher.create(activity).attach(AppCompatImageView(activity).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP

            GlideUtils.with(activity).load(R.drawable.news_read).apply(RequestOptions.centerInsideTransform())
                .into(this)
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the image spans the
            // parent's width and is as tall as its content.
            layoutParams = FrameLayout.LayoutParams(-1, -2).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // Keeps the top-centered image clear of the status bar, with a further 50dp gap.
                topMargin = getStatusBarHeight() + 50f.dp2px()
            }
        })
    }
}
