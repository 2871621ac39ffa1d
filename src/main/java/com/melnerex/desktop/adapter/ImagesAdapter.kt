/*
 * Shows a list of image URLs in a RecyclerView: each row inflates item_image_view, and Glide loads
 * the URL at that position into it, with a gray placeholder until the image arrives.
 */
package com.melnerex.desktop.adapter

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.wj.ui.base.viewhoder.CustomVhoder
import com.melnerex.desktop.R
import com.melnerex.universal.utils.GlideUtils

class ImagesAdapter(var imgs : List<String>) : BaseAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        super.onCreateViewHolder(parent, viewType)
        // inflater is read with !! after the base call, so it must be non-null by then.
        var view = inflater!!.inflate(R.layout.item_image_view, parent, false)
        return CustomVhoder(view)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        glide!!.load(imgs[position]).apply(GlideUtils.RequestOptions().placeholder(
            R.color.bg_gray)).into(holder.itemView.findViewById<ImageView>(R.id.default_splash_img))
    }

    override fun getItemCount(): Int {
        return imgs.size
    }
}
