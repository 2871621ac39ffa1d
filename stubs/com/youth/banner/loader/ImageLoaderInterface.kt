// Stand-in for the youth banner 1.x library's ImageLoaderInterface (not served): makes and fills
// the view of one page.
package com.youth.banner.loader

import android.content.Context
import android.view.View
import java.io.Serializable

interface ImageLoaderInterface<T : View> : Serializable {
    fun displayImage(context: Context?, path: Any?, imageView: T?)

    fun createImageView(context: Context?): T?
}
