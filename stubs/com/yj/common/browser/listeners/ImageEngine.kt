// Stand-in for the vendor's image browser module (com.yj.common.browser, not served): loads one image.
package com.yj.common.browser.listeners

import android.content.Context
import android.widget.ImageView

fun interface ImageEngine {
    fun loadImage(context: Context, url: String, imageView: ImageView)
}
