/*
 * Delivers a daily sign-in body to the callback, or restarts the cycle through DailyCheckApi when
 * the server refuses a make-up sign-in.
 */
package com.melnerex.desktop.data

import prinotix.client.apis.DailyCheckApi
import prinotix.client.models.BaseRsp
import prinotix.client.models.SignInRsp

internal class DailySignInCallback(private val success: (dto: SignInRsp) -> Unit) :
    (BaseRsp<SignInRsp>) -> Unit {
    override fun invoke(result: BaseRsp<SignInRsp>) {
        // A broken streak can't be made up; start the sign-in cycle over instead
        if (result.isSuccess && result.msg == "不允许补签，请重新开始签到") {
            DailyCheckApi.restartSignIn {
                // Only the restart response's own body reaches the callback, and only when it
                // succeeds and that body is present.
                if (it.isSuccess && it.busParam != null) {
                    success(it.busParam as SignInRsp)
                }
            }
        } else if (result.isSuccess && result.busParam != null) {
            success(result.busParam as SignInRsp)
        }
    }
}
