/*
 * Gives title-bar activities a shared look in after(): white theme color, primary-color bar,
 * text-colored title, back icon and a translucent divider line. It reports resume and pause to
 * Umeng analytics. On each "nonetwork" bus event it calls onNoNetwork, but only if the activity
 * implements NotNetworkListener.
 */
package com.melnerex.universal.base

import android.graphics.Color
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.umeng.analytics.MobclickAgent
import com.melnerex.universal.R
import com.melnerex.universal.bus.LiveEventBus

/**
 * 用于包含标题栏的页面，必须继承包含标题栏的容器
 */
abstract class MyTitleBarActivity  : BaseTitleBarActivity() {

    override fun setContentView() = 0


    override fun after(){

        setThemeColor(android.R.color.white)

        title_system_bar.setBackgroundResource(R.color.colorPrimary)

        tv_title_content.setTextColor(ContextCompat.getColor(this,R.color.textcolor))

        iv_back_to.setImageResource(R.drawable.back_icon)

        // The params object is changed and then reassigned so the view lays out again with the new
        // height, which is 1 pixel, not 1 dp.
        val layoutParams = title_line.layoutParams

        layoutParams.height=1

        title_line.layoutParams=layoutParams
        title_line.setBackgroundColor(Color.parseColor("#515764"))
        title_line.alpha=0.3f

        title_line.visibility=View.VISIBLE

        // Observing with this activity as owner binds the subscription to its lifecycle; the
        // String payload is ignored, since only the event's arrival matters.
        LiveEventBus.get().with("nonetwork",String::class.java).observe(this, Observer {
            if(this is NotNetworkListener){
                onNoNetwork()
            }
        })

    }


    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }



}
