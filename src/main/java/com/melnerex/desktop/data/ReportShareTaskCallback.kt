/*
 * Runs success on a successful share report and toasts msg only when it contains the fixed marker
 * text; failures do nothing.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import com.melnerex.universal.extentions.toast

internal class ReportShareTaskCallback(private val success: () -> Unit) : (BaseRsp<Any>) -> Unit {

    override fun invoke(rsp: BaseRsp<Any>) {
        if (rsp.isSuccess) {
            success.invoke()
            if (rsp.msg.contains("成功")) {
                toast(rsp.msg)
            }
        }
    }

}
