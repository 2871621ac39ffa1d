/*
 * Runs a no-argument callback once a feedback submission reports success; failures are ignored.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal class AddFeelBackCallback(private val success: () -> Unit) : (BaseRsp<Any>) -> Unit {
    override fun invoke(result: BaseRsp<Any>) {
        if (result.isSuccess) {
            success()
        }
    }
}
