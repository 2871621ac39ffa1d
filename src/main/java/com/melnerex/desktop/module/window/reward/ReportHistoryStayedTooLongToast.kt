/*
 * Runs as a suspend block in a CoroutineScope; it never suspends and shows one long toast each
 * time it is invoked.
 */
package com.melnerex.desktop.module.window.reward

import android.widget.Toast
import com.melnerex.universal.extentions.toast
import kotlinx.coroutines.CoroutineScope

/**
 * Long toast shown when a history report says the user stayed too long.
 */
private class ReportHistoryStayedTooLongToast : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        toast("呆太久了，去其他位置看看吧", Toast.LENGTH_LONG)
    }
}
