/*
 * Wraps a given row view as a RecyclerView holder and adds nothing else.
 */
package com.melnerex.desktop.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class WithdrawVH(itemView: View) : RecyclerView.ViewHolder(itemView)
