// Stand-in for the com.wj.ui library's CustomVhoder (no registry serves it): a view holder over the
// item view only.
package com.wj.ui.base.viewhoder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class CustomVhoder(itemView: View) : RecyclerView.ViewHolder(itemView)
