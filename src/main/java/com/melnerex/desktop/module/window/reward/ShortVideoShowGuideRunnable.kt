/*
 * Shows a guide overlay built with GuideBuilder around a view of the reward window, with a
 * ShortVideoGuideComponent, on the activity held by control.ref. Its visibility listener hides the
 * real view while the overlay is up and stamps control.newsDetailGuide.
 */
package com.melnerex.desktop.module.window.reward

import android.app.Activity
import android.view.View
import com.binioter.guideview.GuideBuilder
import com.melnerex.desktop.data.constant.MASK_ALPHA
import com.melnerex.desktop.widget.ShortVideoGuideComponent

private class ShortVideoShowGuideRunnable(private val view: View,
                         private val control: ShortVideoRewardControl) : Runnable {
  override fun run() {
    // Built fresh on each run, so every run shows a new guide and records a new timestamp when it
    // appears.
    val guide = GuideBuilder()
      .setTargetView(view)
      .setAlpha(MASK_ALPHA)
      .setHighTargetCorner(20)
      .setOverlayTarget(true)
      .setOutsideTouchable(false)
      .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
        override fun onShown() {
          // Hides the real target while the overlay draws its highlight, and restores it on
          // dismiss.
          view.visibility = View.INVISIBLE
          // Records when the guide was shown.
          control.newsDetailGuide = System.currentTimeMillis()
        }

        override fun onDismiss() {
          view.visibility = View.VISIBLE
        }
      }).addComponent(ShortVideoGuideComponent()).createGuide()
    guide.setShouldCheckLocInWindow(true)
    // Throws if the referenced context is gone or is not an Activity.
    guide.show(control.ref.get() as Activity)
  }
}
