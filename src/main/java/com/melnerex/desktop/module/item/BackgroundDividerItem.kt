/*
 * A RecyclerView item that draws a plain colored divider row: layout always gives
 * item_background_divider, and bindData reads a Config of color and height from the item data to
 * size and tint the row. createConfig builds that Config, defaulting to the divide_bg color and a
 * height of 5. Data that is not a Config leaves the view untouched.
 */
package com.melnerex.desktop.module.item

import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.desktop.R
import com.melnerex.universal.extentions.getColor
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class BackgroundDividerItem : BaseItem {
    companion object {
        /**
         * The height is written straight into layoutParams.height, so it is in pixels; the default
         * gives a 5 px row.
         */
        fun createConfig(@ColorInt color: Int = R.color.divide_bg.getColor(), height: Int = 5): BackgroundDividerItem.Config {
            return BackgroundDividerItem.Config(color, height)
        }
    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int = R.layout.item_background_divider

    override fun bindData(adapter: RecyclerView.Adapter<*>, holder: CommonViewHolder, data: Any?, position: Int, source: List<BaseItem>, payloads: List<Any>) {
        (data as? BackgroundDividerItem.Config)?.apply {
            // The height is set, and layout requested, only when it differs, so rebinding a
            // recycled row at the same height skips the relayout.
            if (holder.itemView.layoutParams.height != height) {
                holder.itemView.layoutParams.height = height
                holder.itemView.requestLayout()
            }

            // A recycled view may carry a background that is not a ColorDrawable, and only a
            // ColorDrawable's color can be compared, so any other background is replaced outright.
            when(holder.itemView.background) {
                is ColorDrawable -> {
                    if ((holder.itemView.background as ColorDrawable).color != color) {
                        holder.itemView.setBackgroundColor(color)
                    }
                }
                else -> {
                    holder.itemView.setBackgroundColor(color)
                }
            }
        }
    }

    data class Config(@ColorInt val color: Int, val height: Int)
}
