package com.melnerex.universal.extentions

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/*
 * The receiver forms callers use of functions that take the value as a parameter.
 */

fun @receiver:StringRes Int.getString(): String = getString(this)

fun @receiver:ColorRes Int.getColor(): Int = getColor(this)

fun Any?.string(): String = string(this)

fun <T> String?.asObject(clazz: Class<T>): T? = asObject(this, clazz)

/**
 * The message may be null; the throwable is passed along with it.
 */
fun Throwable.loge() = loge(message, this)
