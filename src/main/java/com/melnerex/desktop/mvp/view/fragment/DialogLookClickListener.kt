/*
 * Click listener that closes its dialog, then opens the balance record through the owning
 * callback's fragment.
 */
package com.melnerex.desktop.mvp.view.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class DialogLookClickListener(private val owner:ExchangeRewardCallback,private val dialog:AlertDialog):View.OnClickListener{
    override fun onClick(view: View?) {
        dialog.cancel()
        owner.fragment.balanceRecord()
    }
}
