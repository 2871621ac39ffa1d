/*
 * Renders a plain colored strip in a RecyclerView list, with its height and color taken from a
 * Config passed as the bound data. createConfig supplies default values. bindData applies both
 * values to the holder's root view and skips the write when the height, or the existing
 * ColorDrawable's color, already matches, so rebinding a recycled view with the same Config
 * triggers no relayout or repaint.
 */
package com.melnerex.universal.business.ad.module.transformer

import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.melnerex.universal.R
import com.melnerex.universal.extentions.getColor
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem

class BackgroundDividerItem : BaseItem {
    data class Config(@ColorInt val color: Int, val height: Int)

    companion object {
        fun createConfig(
            @ColorInt color: Int = getColor(R.color.divide_bg),
            height: Int = 5
        ): Config {
            return Config(color,height);
        }
    }

    override fun layout(position: Int, data: Any?, source: List<BaseItem>): Int =
        R.layout.layout_background_divider_item

    override fun bindData(
        adapter: RecyclerView.Adapter<*>,
        holder: CommonViewHolder,
        data: Any?,
        position: Int,
        source: List<BaseItem>,
        payloads: List<Any>
    ) {
        if (data is Config) {
            // The height goes straight into layoutParams, so Config.height is in pixels.
            // requestLayout is needed because changing the params alone does not re-measure the
            // view.
            if(holder.itemView.layoutParams.height != data.height){
                holder.itemView.layoutParams.height = data.height;
                holder.itemView.requestLayout()

            }
            if(holder.itemView.background is ColorDrawable){
                val drawable = holder.itemView.background as ColorDrawable;
                if(drawable.color != data.color){
                    holder.itemView.setBackgroundColor(data.color)
                }
            }else {
                holder.itemView.setBackgroundColor(data.color)
            }

        }
    }

}
