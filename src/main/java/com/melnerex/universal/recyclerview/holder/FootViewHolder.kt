/*
 * Looks up the footer's foot_tv TextView once, when the holder is built, so binding code can set
 * its text without another lookup.
 */
package com.melnerex.universal.recyclerview.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melnerex.universal.R

/**
 * Holder for the loading footer; its layout must contain a view with id foot_tv.
 */
class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var foot_tv: TextView = itemView.findViewById(R.id.foot_tv)
}
