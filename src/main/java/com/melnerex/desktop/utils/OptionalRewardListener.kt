/*
 * Click listener that, unless NoDoubleClickUtils reports a double click, cancels the given
 * MyDialog and starts an incentive video through AlertDialogUtils, passing OptionalRewardCallback
 * as its callback.
 */
package com.melnerex.desktop.utils

import android.view.View
import com.melnerex.universal.widget.MyDialog
import com.melnerex.universal.utils.NoDoubleClickUtils

internal class OptionalRewardListener(private val dialog: MyDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!NoDoubleClickUtils.isDoubleClick()) {
            dialog.cancel()
            AlertDialogUtils.playIncentiveVideo(OptionalRewardCallback)
        }
    }

}
