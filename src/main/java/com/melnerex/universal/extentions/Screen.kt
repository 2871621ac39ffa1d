package com.melnerex.universal.extentions

import com.melnerex.universal.manager.ActivityStackManager

/** The display's width in pixels. */
val screenWidth: Int
    get() = ActivityStackManager.applicationContext.resources.displayMetrics.widthPixels

/** The display's height in pixels. */
val screenHeight: Int
    get() = ActivityStackManager.applicationContext.resources.displayMetrics.heightPixels

/** The status bar's height in pixels, 0 where the system gives none. */
val statusBarHeight: Int
    get() {
        val resources = ActivityStackManager.applicationContext.resources
        // Read from the platform's own dimension by name; an id of 0 means there is none.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
