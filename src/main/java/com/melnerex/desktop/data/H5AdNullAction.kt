/*
 * A no-argument action that, when run, calls the stored callback with null.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp

internal class H5AdNullAction(private val callBack: (result: BaseRsp<*>?) -> Unit) :
    () -> Unit {

    override fun invoke() {
        callBack(null)
    }
}
