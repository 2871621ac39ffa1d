/*
 * Click listener that reports code 2 to its owner and closes the AlertDialog; its siblings report
 * 1 and 0 the same way.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerex.universal.aspect.annotations.Debounce

internal class PrivacyAgreeClickListener(private val callback: (Int) -> Unit, private val dialog: AlertDialog) : View.OnClickListener {

    @Debounce(800L)
    override fun onClick(v: View?) {
        // Reports choice 2 before closing; clicks within 800 ms are debounced.
        callback(2)
        dialog.cancel()
    }

}
