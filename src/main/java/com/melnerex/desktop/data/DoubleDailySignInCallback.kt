/*
 * Passes the doubled sign-in result on only when the response succeeds and has a non-null body.
 */
package com.melnerex.desktop.data

import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

internal class DoubleDailySignInCallback(private val success: (dto: SignInRsp) -> Unit) :
    (BaseRsp<SignInRsp>) -> Unit {
    override fun invoke(result: BaseRsp<SignInRsp>) {
        if (result.isSuccess && result.busParam != null) {
            success(result.busParam as SignInRsp)
        }
    }
}
