/*
 * Runs as a suspend block in a CoroutineScope; it never suspends and shows one long toast each
 * time it is invoked.
 */
package com.melnerex.desktop.module.window.reward

import android.widget.Toast
import com.melnerex.universal.extentions.toast
import kotlinx.coroutines.CoroutineScope

/**
 * Long toast shown when a history report says today's limit is reached.
 */
private class ReportHistoryDailyLimitToast : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        toast("今天累了，明天记得早点来哦", Toast.LENGTH_LONG)
    }
}
