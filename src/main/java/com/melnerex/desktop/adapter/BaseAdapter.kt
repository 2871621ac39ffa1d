/*
 * A base RecyclerView adapter that holds a context, an inflater, a Glide request manager and an
 * item click listener for subclasses. onCreateViewHolder fills the first three lazily from the
 * first parent it sees. onBindViewHolder wires row clicks to the listener. Stable ids are on, and
 * each id is the item's position.
 */
package com.melnerex.desktop.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ad.aituo.views.interfaces.RecyerViewItemListener
import com.bumptech.glide.RequestManager
import com.wj.ui.base.viewhoder.CustomVhoder
import com.melnerex.universal.utils.GlideUtils

open class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context:Context? = null
    var inflater:LayoutInflater? = null
    var glide:RequestManager? = null
    var onItemClickListener: RecyerViewItemListener? = null
    init {
        this.setHasStableIds(true)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The listener is read at click time, so one set after binding still fires. It receives
        // the position captured when the row was bound.
        holder.itemView.setOnClickListener {
            if (onItemClickListener != null){
                onItemClickListener!!.click(holder.itemView, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (context == null) {
            context = parent.context
        }
        if (inflater == null){
            inflater = LayoutInflater.from(context)
        }
        // Glide is built once, with memory caching skipped by default for every load made through
        // it.
        if (glide == null){
            val options = GlideUtils.RequestOptions()
            options.skipMemoryCache(true)
            glide = GlideUtils.with(context!!).setDefaultRequestOptions(options)
        }
        return CustomVhoder(parent)
    }

    override fun getItemCount() = 0

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
