/*
 * Single-method callback receiving four integer arguments whenever a scroll change is reported.
 */
package com.melnerex.universal.webview

interface OnScrollChangeListener {
    fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
}
