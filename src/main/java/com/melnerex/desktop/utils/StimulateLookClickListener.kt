/*
 * Unless NoDoubleClickUtils reports a double click, a click cancels the given dialog and then
 * calls AlertDialogUtils.playInnocentIncentiveVideo with an empty callback.
 */
package com.melnerex.desktop.utils

import android.view.View
import com.melnerex.universal.widget.MyDialog
import com.melnerex.universal.utils.NoDoubleClickUtils

internal class StimulateLookClickListener(private val dialog: MyDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // Guarded the same way as StimulateClickListener, so a double tap cannot start two videos.
        if (!NoDoubleClickUtils.isDoubleClick()) {
            dialog.cancel()
            AlertDialogUtils.playInnocentIncentiveVideo{}
        }
    }
}
