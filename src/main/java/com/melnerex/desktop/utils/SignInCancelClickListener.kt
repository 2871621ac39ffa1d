/*
 * Cancels the held AlertDialog on click: onClick delegates to invoke, which carries Debounce(800L)
 * and calls mock with "clickDoubleSignIn" before cancelling.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.extentions.mock

internal class SignInCancelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    @Debounce(800L)
    operator fun invoke(view: View) {
        mock("clickDoubleSignIn")
        dialog.cancel()
    }

    override fun onClick(view: View) {
        invoke(view)
    }
}
