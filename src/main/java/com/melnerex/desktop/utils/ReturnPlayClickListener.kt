/*
 * Click handler for a MyDialog button: it dismisses the dialog and starts an incentive video whose
 * completion callback does nothing.
 */
package com.melnerex.desktop.utils

import android.view.View
import com.melnerex.universal.widget.MyDialog

internal class ReturnPlayClickListener(private val dialog: MyDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Closes the dialog before the video plays, so it does not stay on screen.
        dialog.cancel()
        AlertDialogUtils.playInnocentIncentiveVideo(ReturnPlayVideoCallback)
    }

}
