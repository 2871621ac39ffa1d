/*
 * Shows one square image cell per picked item, then an add cell while fewer than selectMax are
 * picked; position list.size marks the add cell, so each cell's kind depends on the current list
 * and limit, which setList and setSelectMax change.
 */
package com.melnerex.universal.adapter

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia

/**
 * Grid of picked pictures with an "add" cell after them while fewer than selectMax are picked.
 * Tapping a picture reports its position; tapping the add cell asks for more pictures.
 */
class GridImageAdapter(
    private val context: Context,
    private val mOnAddPicClickListener: onAddPicClickListener
) : RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

    interface onAddPicClickListener {
        fun onAddPicClick()
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View?)
    }

    private var list: List<LocalMedia> = emptyList()
    private var selectMax = 9
    private var onItemClickListener: OnItemClickListener? = null

    fun setList(list: List<LocalMedia>) {
        this.list = list
    }

    fun setSelectMax(selectMax: Int) {
        this.selectMax = selectMax
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Only reached when getItemCount added the extra cell, as that is the only time position can
     * equal list.size.
     */
    private fun isAddCell(position: Int) = position == list.size

    /**
     * With selectMax 9, three picked items give four cells with the add cell last; nine give nine
     * cells and no add cell.
     */
    override fun getItemCount(): Int = if (list.size < selectMax) list.size + 1 else list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each cell's side is a quarter of the screen width.
        val size = parent.resources.displayMetrics.widthPixels / 4
        val image = ImageView(context)
        image.layoutParams = ViewGroup.LayoutParams(size, size)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return ViewHolder(image)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isAddCell(position)) {
            holder.image.setImageResource(android.R.drawable.ic_input_add)
            holder.image.setOnClickListener { mOnAddPicClickListener.onAddPicClick() }
        } else {
            holder.image.setImageURI(Uri.parse(list[position].path))
            // Both branches set a click listener, so a recycled holder never keeps the other
            // kind's click; adapterPosition is read at tap time.
            holder.image.setOnClickListener { onItemClickListener?.onItemClick(holder.adapterPosition, it) }
        }
    }

    class ViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)
}
