package com.melnerex.universal.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.melnerex.universal.R

/**
 * The round tab: a [SpecialTab] whose icon sits on a round background.
 */
class SpecialTabRound(context: Context) : SpecialTab(context) {
    init {
        // The background is set only when the item layout has a view with id icon.
        findViewById<ImageView>(R.id.icon)?.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
    }
}
