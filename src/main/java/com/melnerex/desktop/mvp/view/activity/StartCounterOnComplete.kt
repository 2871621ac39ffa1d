/*
 * Opens the main activity from within suspendOnMain when the counter completes.
 */
package com.melnerex.desktop.mvp.view.activity

import com.melnerex.universal.extentions.suspendOnMain

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.startCounterOnComplete(activity: PermissionCheckActivity) =
    suspendOnMain {
        activity.openMainActivity()
    }
