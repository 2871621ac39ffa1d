/*
 * Unless NoDoubleClickUtils reports a double click, cancels the MyDialog and then starts the
 * innocent incentive video with an empty completion lambda.
 */
package com.melnerex.desktop.utils

import android.view.View
import com.melnerex.universal.widget.MyDialog
import com.melnerex.universal.utils.NoDoubleClickUtils

internal class StimulateClickListener(private val dialog: MyDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            dialog.cancel()
            AlertDialogUtils.playInnocentIncentiveVideo {}
        }
    }
}
