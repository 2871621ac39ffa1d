/*
 * Binds a GetH5AdRsp into an ad banner row. The image is loaded with Glide using resource disk
 * caching and center crop, and the click listener depends on the link category. For ProupH5 a
 * click opens JsAdvertisingActivity with the ad URL; for any other category a click only reports
 * the ad through DataReport. Both listeners call mock with the same event name first.
 */
package com.melnerex.desktop.module.item

import prinotix.client.enums.PopupWindowType
import prinotix.client.models.GetH5AdRsp
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataReport
import com.melnerex.desktop.webview.JsAdvertisingActivity
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.utils.GlideUtils

class FirstAdItem : BaseItem {
    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int = R.layout.item_first_ad

    override fun bindData(adapter: RecyclerView.Adapter<*>, holder: CommonViewHolder, data: Any?, position: Int, source: List<BaseItem>, payloads: List<Any>) {
        // Any other data type binds nothing, so a recycled holder keeps its previous image and
        // listener.
        if (data is GetH5AdRsp) {
            holder.getView<ImageView>(R.id.image)?.let {
                if (data.linkCategory == PopupWindowType.ProupH5) {
                    it.setOnClickListener {
                        mock("clickArticleBanner")
                        if (!TextUtils.isEmpty(data.adUrl)) {
                            // The activity starts only when adUrl is set and adTitle is empty;
                            // with a non-empty title the click does nothing beyond the mock call.
                            if (TextUtils.isEmpty(data.adTitle)) {
                                ActivityStackManager.startActivity(JsAdvertisingActivity::class.java,
                                    "url" to data.adUrl)
                            }
                        } else {
                            // An empty adUrl shows an error toast on click instead of navigating.
                            toast("服务器异常，跳转路径不可用")
                        }
                    }
                    // This check runs at bind time, not on click, so the toast can appear on every
                    // bind; the image load below still runs.
                    if (TextUtils.isEmpty(data.imageUrl)) {
                        toast("服务器异常，图片路径不可用")
                    }
                } else {
                    it.setOnClickListener {
                        mock("clickArticleBanner")
                        // The numeric space id is turned into a string for the report, passed with
                        // the company and remark fields.
                        DataReport.addAdvertisingReportData(data.adveringSpaceId.toString(), data.adCompany, data.remark)

                    }
                }
                // DiskCacheStrategy.RESOURCE stores the decoded, transformed image on disk rather
                // than the original download.
                GlideUtils.with(holder.context).asDrawable().load(data.imageUrl).apply(RequestOptions.diskCacheStrategyOf(
                    DiskCacheStrategy.RESOURCE)).apply(RequestOptions.centerCropTransform()).into(it)
            }
        }
    }
}
