package com.melnerex.universal.extentions

/*
 * The screen metrics of Screen.kt in the call form some callers use.
 */

fun getScreenWidth(): Int = screenWidth

/**
 * Read anew on every call, not cached.
 */
fun getScreenHeight(): Int = screenHeight

fun getStatusBarHeight(): Int = statusBarHeight
