/*
 * Hands the cached DataManager.quickMsg to success; quickMsg must already be set, or run throws.
 */
package com.melnerex.desktop.data

import prinotix.client.models.MessageDTO

internal class QuickGetMessageRunnable(private val success: (List<MessageDTO>) -> Unit) : Runnable {

    override fun run() {
        success.invoke(DataManager.quickMsg!!)
    }
}
