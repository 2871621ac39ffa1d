/*
 * When invoked, sets DataManager.newUserInfoReady to true and clears mSkipLoginByBaseInfoReq.
 */
package com.melnerex.desktop.data

internal object SetUserIdDoneAction : () -> Unit {

    override fun invoke() {
        DataManager.newUserInfoReady = true
        DataManager.mSkipLoginByBaseInfoReq = false
    }

}
