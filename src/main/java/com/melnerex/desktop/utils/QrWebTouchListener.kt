/*
 * Swallows move gestures on the QR web view so it cannot scroll, while every other touch passes
 * through.
 */
package com.melnerex.desktop.utils

import android.view.MotionEvent
import android.view.View

internal object QrWebTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        return event.action == MotionEvent.ACTION_MOVE
    }
}
