/*
 * Wraps Glide.with so each returned RequestManager carries preset defaults: center crop, RGB_565
 * decoding, no animation and no transformation. The three with overloads share
 * applyDefaultRequestOptions, which is synchronized on the object. RequestOptions() hands out the
 * same preset to callers who build their own requests.
 */
package com.melnerex.universal.utils

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

object GlideUtils {
    @Synchronized
    private fun applyDefaultRequestOptions(glide: RequestManager) {
        // On the main thread the defaults are applied on every call; from any other thread only
        // the first call applies them, tracked by hasApplayInThread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            glide.applyDefaultRequestOptions(options)
        } else if (!hasApplayInThread) {
            hasApplayInThread = true
            glide.applyDefaultRequestOptions(options)
        }
    }

    private var hasApplayInThread = false
    private val options: RequestOptions
        get() {
            // A new RequestOptions is built on each read, so no instance is shared between
            // callers.
            return com.bumptech.glide.request.RequestOptions()
                .centerCrop()
                .format(DecodeFormat.PREFER_RGB_565)
                .dontAnimate()
                .dontTransform()
        }

    /**
     * Named like the Glide constructor, so GlideUtils.RequestOptions() gives the preset defaults
     * (inside this object the name means this function: the getter above names Glide's class).
     */
    fun RequestOptions(): RequestOptions {
        return options
    }





    fun with(view: View): RequestManager {
        val with = Glide.with(view)
        applyDefaultRequestOptions(with)

        return with
    }

    fun with(context: Context): RequestManager {
        val with = Glide.with(context)
        applyDefaultRequestOptions(with)

        return with
    }

    fun with(activity: Activity): RequestManager {
        val with = Glide.with(activity)
        applyDefaultRequestOptions(with)

        return with
    }
    fun get(context: Context): Glide {

        return Glide.get(context)
    }
}
