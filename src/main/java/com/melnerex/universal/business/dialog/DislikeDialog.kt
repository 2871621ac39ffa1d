/*
 * Builds its content in onCreate as a list of the filter words' names; a tap passes that row's
 * word to the listener, if one is set, and closes the dialog.
 */
package com.melnerex.universal.business.dialog

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract

/**
 * The app's own dislike dialog for an express ad: lists the ad's dislike reasons; picking one
 * tells [OnDislikeItemClick] and closes the dialog.
 */
class DislikeDialog(activity: Activity, private val words: List<FilterWord>) : TTDislikeDialogAbstract(activity) {

    fun interface OnDislikeItemClick {
        fun onItemClick(filterWord: FilterWord?)
    }

    private var onDislikeItemClick: OnDislikeItemClick? = null

    fun setOnDislikeItemClick(listener: OnDislikeItemClick) {
        onDislikeItemClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(context)
        // Rows follow the order of words, so a row's position indexes words directly.
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, words.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            onDislikeItemClick?.onItemClick(words[position])
            // Closes even when no listener is set.
            dismiss()
        }
        setContentView(list)
    }
}
