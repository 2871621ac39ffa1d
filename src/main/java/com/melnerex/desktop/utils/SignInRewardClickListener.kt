/*
 * onClick delegates to invoke, which carries Debounce(800L), calls mock with "clickDoubleSignIn",
 * cancels the dialog and then starts the daily sign-in incentive video.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.extentions.mock

internal class SignInRewardClickListener(
    private val dialog: AlertDialog,
    private val callback: (index: Int, userHasReward: Boolean, userDownload: Boolean) -> Unit
) : View.OnClickListener {
    @Debounce(800L)
    operator fun invoke(view: View) {
        mock("clickDoubleSignIn")
        dialog.cancel()
        // Index 0 and the caller's callback go to AlertDialogUtils unchanged, so the callback's
        // three arguments are supplied there, not by this class.
        AlertDialogUtils.playDailySignInIncentiveVideo(0, callback)
    }

    override fun onClick(view: View) {
        invoke(view)
    }
}
