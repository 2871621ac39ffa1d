/*
 * Cancels the held AlertDialog on click: onClick delegates to invoke, which carries Debounce(800L)
 * and, unlike the sign-in listeners, makes no mock call.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerex.universal.aspect.annotations.Debounce

internal class TaskCompletedCloseClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    @Debounce(800L)
    operator fun invoke(view: View) {
        dialog.cancel()
    }

    override fun onClick(view: View) {
        invoke(view)
    }
}
