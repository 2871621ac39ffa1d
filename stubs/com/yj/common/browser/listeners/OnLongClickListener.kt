// Stand-in for the vendor's image browser module (com.yj.common.browser, not served): long press on an image.
package com.yj.common.browser.listeners

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity

interface OnLongClickListener {
    fun onLongClick(activity: FragmentActivity, view: ImageView, position: Int, url: String)
}
