/*
 * Shows a guide overlay that highlights the given view on the activity held by the control's ref.
 * While the overlay is shown, the real view is made invisible and the time it appeared is stored
 * in newsDetailGuideValue. On dismiss, the view is made visible again. Two bus events then ask for
 * the task_center tab and a task-center refresh, and the activity is finished.
 */
package com.melnerex.desktop.module.window.reward

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.binioter.guideview.GuideBuilder
import com.melnerex.desktop.data.constant.MASK_ALPHA
import com.melnerex.desktop.widget.NewsDetailGuideComponent
import com.melnerex.universal.bus.LiveEventBus

/**
 * 点击文章后的新手任务引导
 */
internal class ShowGuideRunnable(private val view: View, private val control: NewsRewardControl) :
    Runnable {
    override fun run() {
        val guideBuilder = GuideBuilder()
        guideBuilder.setTargetView(view)
            .setAlpha(MASK_ALPHA)
            .setHighTargetCorner(20)
            .setOverlayTarget(true)
            .setOutsideTouchable(false)
            .setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                    view.visibility = View.INVISIBLE
                    control.newsDetailGuideValue = System.currentTimeMillis()
                }

                override fun onDismiss() {
                    view.visibility = View.VISIBLE
                    LiveEventBus.get().with("changeRadio", String::class.java)
                        .post("task_center")
                    LiveEventBus.get().with("login_refresh_task_center", Boolean::class.javaObjectType)
                        .post(true)
                    (control.ref.get() as FragmentActivity?)?.finish()
                }

            })
            .addComponent(NewsDetailGuideComponent())
        val guide = guideBuilder.createGuide()
        guide.setShouldCheckLocInWindow(true)
        // A null ref passes the cast. A non-Activity object would throw here, and onDismiss also
        // needs a FragmentActivity to finish it.
        guide.show(control.ref.get() as Activity?)
    }

}
