/*
 * Cancels the held AlertDialog on every click, with no Debounce annotation and no mock call.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class SignInDismissClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.cancel()
    }
}
