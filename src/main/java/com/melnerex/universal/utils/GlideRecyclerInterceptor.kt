/*
 * Pauses Glide image requests while a RecyclerView is being dragged or settling, and resumes them
 * once scrolling stops, so image loading does not compete with scrolling.
 */
package com.melnerex.universal.utils

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

object GlideRecyclerInterceptor {
    fun attach(recycler: RecyclerView) {
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // runCatching swallows any failure from Glide.with, such as when the
                        // context's activity has already been destroyed.
                        runCatching {
                            Glide.with(recyclerView.context).resumeRequests()
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        runCatching {
                            Glide.with(recyclerView.context).pauseRequests()
                        }
                    }
                }
            }
        })
    }
}
