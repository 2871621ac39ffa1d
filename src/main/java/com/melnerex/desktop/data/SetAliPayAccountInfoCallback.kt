/*
 * Closes the loading dialog first whatever the outcome, then reports true on success, or passes
 * "bindAliPayFail" to mock and reports false.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.widget.LoadDialogView

internal class SetAliPayAccountInfoCallback(
    private val loadingDialog: LoadDialogView,
    private val callback: (Boolean) -> Unit
) : (BaseRsp<Any>) -> Unit {

    override fun invoke(rsp: BaseRsp<Any>) {
        loadingDialog.cancel()
        if (rsp.isSuccess) {
            callback.invoke(true)
        } else {
            mock("bindAliPayFail")
            callback.invoke(false)
        }
    }

}
