package com.melnerex.universal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melnerex.universal.R

/**
 * The empty or failed state of a list: a picture and a tip chosen by [type]
 * (1 load failed, 2 no apprentices, 4 no messages, 5 no records). Setting a type shows the view.
 */
class NoDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tipView = TextView(context)

    var type: Int = 0
        /**
         * Renamed for Java so it doesn't clash with setType below; both set the same type.
         */
        @JvmName("updateType")
        set(value) {
            field = value
            tipView.setText(
                when (value) {
                    1 -> R.string.no_data_load_failed
                    2 -> R.string.no_data_apprentice
                    4 -> R.string.no_data_message
                    5 -> R.string.no_data_record
                    else -> R.string.no_data_default
                }
            )
            // Shows the view even when the type is unchanged, so setting it again after hiding
            // brings the view back.
            visibility = VISIBLE
        }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(ImageView(context).apply { setImageResource(R.mipmap.img_yq_nodata) })
        addView(tipView)
        // The default tip shows until a type is set.
        tipView.setText(R.string.no_data_default)
    }

    fun setType(type: Int) {
        this.type = type
    }
}
