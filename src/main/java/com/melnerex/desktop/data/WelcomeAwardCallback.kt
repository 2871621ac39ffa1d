/*
 * Toasts the server's msg for a successful welcome award response; failures stay silent.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import com.melnerex.universal.extentions.toast

internal object WelcomeAwardCallback : (BaseRsp<Any>) -> Unit {

    override fun invoke(rsp: BaseRsp<Any>) {
        if (rsp.isSuccess) {
            toast(rsp.msg)
        }
    }

}
