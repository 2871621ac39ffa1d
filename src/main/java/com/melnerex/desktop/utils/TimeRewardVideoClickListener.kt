/*
 * onClick delegates to invoke, which carries Debounce(800L), calls mock with "clickDoubleSignIn",
 * cancels the dialog and then starts AlertDialogUtils.playDailySignInIncentiveVideo.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.extentions.mock

internal class TimeRewardVideoClickListener(
    private val dialog: AlertDialog,
    private val callback: (index: Int, userHasReward: Boolean, userDownload: Boolean) -> Unit
) : View.OnClickListener {
    @Debounce(800L)
    operator fun invoke(view: View) {
        mock("clickDoubleSignIn")
        dialog.cancel()
        // Passes index 1 where SignInRewardClickListener passes 0, and forwards the caller's
        // callback unchanged.
        AlertDialogUtils.playDailySignInIncentiveVideo(1, callback)
    }

    override fun onClick(view: View) {
        invoke(view)
    }
}
