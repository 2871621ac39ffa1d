/*
 * Center-crops each image Glide hands in to the requested size, then rounds its corners with a
 * pixel radius worked out from the dp value. Its cache key and equality both depend on that
 * radius, so transforms with the same radius share cached results.
 */
package com.melnerex.universal.glidetransform

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops the image to fill and rounds its corners by [radiusDp] dp.
 */
class GlideRoundTransform(private val radiusDp: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // Converts dp to px, rounded to the nearest pixel by the system display density: 8 dp at
        // density 2.75 is 22.5, giving 23.
        val radius = (radiusDp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Mixing the radius into the key keeps images rounded by different radii apart in the disk
        // cache.
        messageDigest.update("$ID$radiusDp".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideRoundTransform && other.radiusDp == radiusDp

    override fun hashCode() = ID.hashCode() * 31 + radiusDp

    private companion object {
        const val ID = "com.melnerex.universal.glidetransform.GlideRoundTransform"
    }
}
