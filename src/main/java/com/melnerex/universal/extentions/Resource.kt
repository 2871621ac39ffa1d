/*
 * Resolves drawables, strings and colors without a caller-supplied Context, taking it from
 * ActivityStackManager.
 */
package com.melnerex.universal.extentions

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.melnerex.universal.aspect.annotations.PushError
import com.melnerex.universal.manager.ActivityStackManager

@Keep
@PushError
fun getDrawable(@DrawableRes id: Int): Drawable? {
    val top = ActivityStackManager.topActivity
    // Prefers the top activity so its theme applies; with no activity on top, the application
    // context is used instead.
    return ContextCompat.getDrawable(top ?: ActivityStackManager.applicationContext, id)
}
@Keep
@PushError
fun getString(@StringRes id: Int): String {
    // Strings always come from the application context.
    return ActivityStackManager.applicationContext.getString(id)
}
@Keep
fun getColor(@ColorRes color: Int): Int {
    val top = ActivityStackManager.topActivity
    return ContextCompat.getColor(top ?: ActivityStackManager.applicationContext, color)
}
