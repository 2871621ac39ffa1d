/*
 * Shows a banner ad as a list item. Every position uses one fixed layout. Binding a TTBannerAd
 * sizes its view from the top activity's screen width and mounts it in the holder's container. A
 * click logs an analytics event and hides that container. Data of any other type leaves the holder
 * untouched.
 */
package com.melnerex.desktop.module.item

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.umeng.analytics.MobclickAgent
import com.melnerex.desktop.R
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class FirstSdkAdItem : BaseItem {


    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return R.layout.item_first_sdk_ad
    }

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        holder.ifIsDestroyCalled(this){}
        when (data) {
            is TTBannerAd -> {
                val bannerAd = data

                bannerAd.setSlideIntervalTime(30000)
                // The `!!` throws if no activity is on the stack, so binding needs a live
                // foreground activity.
                val topActivity = ActivityStackManager.getTopActivity()!!
                val dm = topActivity.resources.displayMetrics
                // Banner spans the screen width minus a small margin, with a 20:3 aspect ratio
                val width = dm.widthPixels-Math.round(4*dm.density)
                // With a 1080 px screen at density 3, the width is 1080 − 12 = 1068 and the height
                // is 1068*3/20 = 160, because integer division drops the fraction.
                val params = ViewGroup.LayoutParams(width, width*3/20)
                // Each bind clears the container and detaches the banner view from any old parent before adding it.
                val container = holder.getView<ViewGroup>(R.id.fbd_container)
                container?.removeAllViews()
                (bannerAd.bannerView?.parent as? ViewGroup)?.removeView(bannerAd.bannerView)
                container?.addView(bannerAd.bannerView,params)

                // Each bind sets a new listener, so clicks act on the holder from the latest bind.
                bannerAd.setBannerInteractionListener(object : TTBannerAd.AdInteractionListener{
                    override fun onAdClicked(view: View?, type: Int) {
                        MobclickAgent.onEvent(ActivityStackManager.getApplicationContext(), "click_csj_header_ad")
                        holder.getView<ViewGroup>(R.id.fbd_container)?.visibility = View.GONE;
                    }
                    override fun onAdShow(view: View?, type: Int) {
                    }

                })

            }
        }
    }
}
