/*
 * Hides the clicked view when no listener is given; otherwise it passes the view to the listener.
 */
package com.melnerex.desktop.module.window.reward

import android.view.View

/**
 * 点击消失
 */
internal class TipClickListener(private val listener: ((View) -> Unit)?) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (listener == null){
            v?.visibility = View.GONE
        }else{
            listener.invoke(v!!)
        }
    }
}
