/*
 * A waiting dialog with a transparent style, built from the dialog_waiting layout, that touches
 * outside it do not close. show(duration) can close it on its own after a delay, and setMessage
 * returns the dialog so calls can be chained.
 */
package com.melnerex.desktop.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melnerex.desktop.R

class WaitingDialog(context: Context?) : AlertDialog(context, R.style.transparent_dialog) {

    private var mMessage: TextView? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_waiting, null)
        setCanceledOnTouchOutside(false)
        setView(contentView)
    }

    companion object {
        fun builder(context: Context?) : WaitingDialog {
            return WaitingDialog(context)
        }
    }

    fun show(duration : Long) {
        show()
        // With a zero or negative duration the dialog stays open until something else dismisses
        // it.
        if (duration > 0) {
            // Handler() binds to the looper of the calling thread, so show(duration) needs a
            // thread that has a looper.
            Handler().postDelayed( {
                try {
                    // If the dialog was closed before the delay ran out, the dismiss call is
                    // skipped.
                    if (isShowing) {
                        dismiss()
                    }
                } catch (e : Exception) {

                }
            }, duration)
        }
    }

    fun setMessage(message : String?) : WaitingDialog{
        mMessage!!.run {
            text = message
            visibility = View.VISIBLE
        }
        return this
    }
}
