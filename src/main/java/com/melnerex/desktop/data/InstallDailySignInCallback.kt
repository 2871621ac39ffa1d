/*
 * Calls success with the sign-in payload only when the response succeeded and carries a non-null
 * busParam; otherwise nothing happens.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

internal class InstallDailySignInCallback(val success: (SignInRsp) -> Unit) : (BaseRsp<SignInRsp>) -> Unit {
    override fun invoke(payload: BaseRsp<SignInRsp>) {
        if (payload.isSuccess && payload.busParam != null) {
            success(payload.busParam as SignInRsp)
        }
    }
}
