/*
 * On a successful box-state response, sets DataManager.isGetBoxState to true before passing the
 * box-number body on; a failure leaves both the flag and the callback untouched.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.BoxNumberDTO

internal class BoxStateCallback(private val success: (dto: BoxNumberDTO) -> Unit) :
    (BaseRsp<BoxNumberDTO>) -> Unit {
    override fun invoke(result: BaseRsp<BoxNumberDTO>) {
        if (result.isSuccess) {
            DataManager.isGetBoxState = true
            success(result.busParam as BoxNumberDTO)
        }
    }
}
