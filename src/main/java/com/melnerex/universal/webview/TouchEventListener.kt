/*
 * Callback that takes a possibly null MotionEvent and returns a Boolean.
 */
package com.melnerex.universal.webview

import android.view.MotionEvent

interface TouchEventListener {
    fun onTouchEvent(event: MotionEvent?):Boolean
}
