/*
 * Opens the main activity from within suspendOnMain, so a counter error ends the same way as
 * completion.
 */
package com.melnerex.desktop.mvp.view.activity

import com.melnerex.universal.extentions.suspendOnMain

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.startCounterOnError(activity: PermissionCheckActivity) =
    suspendOnMain {
        activity.openMainActivity()
    }
