package com.melnerex.desktop.data

/**
 * Hands the cached quick message list to the callback without any network request.
 */
internal class QuickGetMessageRunnable(private val success: (Any?) -> Unit) : Runnable {

    override fun run() {
        success.invoke(DataManager.quickMsg)
    }
}
