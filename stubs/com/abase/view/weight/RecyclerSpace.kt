// Stand-in for the ABase library's com.abase.view.weight.RecyclerSpace (no registry serves it): an
// item decoration leaving [space] pixels below every item.
package com.abase.view.weight

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RecyclerSpace(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = space
    }
}
