/*
 * Provides a base RecyclerView adapter for subclasses. On the first onCreateViewHolder it fills in
 * the context, inflater and Glide request manager from the parent view, but only where they are
 * still unset, and later calls reuse them. Each bound row gets a click listener that forwards to
 * onItemClickListener. Item ids are stable and equal to the position, and the item count is 0
 * unless a subclass overrides it.
 */
package com.melnerex.universal.recyclerview.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ad.aituo.views.interfaces.RecyerViewItemListener
import com.bumptech.glide.RequestManager
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.utils.GlideUtils

open class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: RecyerViewItemListener? = null
    var context: Context? = null
    var glide: RequestManager? = null
    var inflater: LayoutInflater? = null

    init {
        // This runs in init, before the adapter can be attached to a RecyclerView.
        setHasStableIds(true)
    }

    @SuppressLint("CheckResult")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A context set by a subclass or caller is kept, and only a null one is taken from the
        // parent.
        if (this.context == null) {
            this.context = parent.context
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context)
        }
        if (glide == null) {
            val options = GlideUtils.RequestOptions()
            options.skipMemoryCache(true)
            // context is not null here because the check above fills it from the parent. Every
            // request made through this manager skips the memory cache by default.
            glide = GlideUtils.with(context!!).setDefaultRequestOptions(options)
        }
        return CommonViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener(
            object: View.OnClickListener {
                override fun onClick(view: View) {
                    if (onItemClickListener != null) {
                        // The position passed is the one captured when this row was bound.
                        onItemClickListener!!.click(holder.itemView, position)
                    }
                }
            }
        )
    }

    override fun getItemCount(): Int {
        return 0
    }

    override fun getItemId(position: Int): Long {
        // Because ids equal positions, a row that moves to a new position also gets a new id.
        return position.toLong()
    }
}
