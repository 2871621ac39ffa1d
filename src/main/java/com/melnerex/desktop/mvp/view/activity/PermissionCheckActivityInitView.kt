/*
 * Runs the activity's init() on the main thread from a coroutine.
 */
package com.melnerex.desktop.mvp.view.activity

import com.melnerex.universal.extentions.suspendOnMain

internal suspend fun PermissionCheckActivity.initViewOnMain() = suspendOnMain { init() }
