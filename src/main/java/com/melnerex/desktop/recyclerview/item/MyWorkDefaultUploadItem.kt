/*
 * Fills a fixed placeholder cell of a RecyclerView list whose look depends on the constructor's
 * type. Type 0 shows an upload entry that opens the upload route when tapped, and any other value
 * shows a static empty state. The adapter asks layout for the layout id, bindData then fills the
 * three views, and clicks return to this same object through onClick.
 */
package com.melnerex.desktop.recyclerview.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class MyWorkDefaultUploadItem(private val type: Int) : BaseItem , View.OnClickListener {

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {

        val iView = holder.itemView.findViewById<ImageView>(R.id.iv_upload)
        // Each view is looked up and filled only if the inflated layout has that id, so a layout
        // without it is skipped instead of failing.
        iView?.let {
            if (type == 0) {
                iView.setImageResource(R.drawable.icon_plus)
                // Only type 0 registers this item as the click listener, so for other types
                // tapping the icon does nothing.
                iView.setOnClickListener(this)
            } else {
                iView.setImageResource(R.drawable.icon_no_img)
            }
        }
        val cView = holder.itemView.findViewById<ImageView>(R.id.iv_cover)
        cView?.let {
            if (type == 0) {
                cView.setImageResource(R.drawable.icon_upload_background)
            } else {
                cView.setImageResource(R.drawable.shape_no_img_background)
            }
        }
        val tView = holder.itemView.findViewById<TextView>(R.id.tv_describe)
        tView?.let {
            if (type == 0) {
                tView.text = "上传图片或视频"
            } else {
                tView.text = "您还没有上传作品"
            }
        }

    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int {
        return R.layout.item_my_work_default_upload
    }

    override fun onClick(v: View?) {
        // The id check limits navigation to the upload icon.
        if (v?.id == R.id.iv_upload) {
            ARouter.getInstance().build("/view/activity/upload_works").navigation()
        }
    }

}
