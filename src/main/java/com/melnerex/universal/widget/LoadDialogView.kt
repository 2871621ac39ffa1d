/*
 * Shows a transparent-styled dialog holding a 70 dp square image loaded with Glide, and cancels it
 * later; cancel does nothing if show was never called.
 */
package com.melnerex.universal.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.melnerex.universal.R
import com.melnerex.universal.utils.AbViewUtil

class LoadDialogView {

    private var dialog: MyDialog? = null

    fun show(context: Context) {
        dialog = MyDialog(context, R.style.transparent_dialog)
        val imageView = ImageView(context)
        val dp = AbViewUtil.dp2px(context, 70f)
        imageView.layoutParams = ViewGroup.LayoutParams(dp, dp)
        Glide.with(context).load(R.drawable.on_loading).into(imageView)
        dialog!!.setView(imageView)
        dialog!!.show()
    }

    /**
     * Only the dialog created by the most recent show call is cancelled.
     */
    fun cancel() {
        if (dialog != null) {
            dialog!!.cancel()
        }
    }
}
