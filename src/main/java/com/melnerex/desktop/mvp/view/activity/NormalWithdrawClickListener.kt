/*
 * Reports a click on a normal withdrawal amount to the activity as type 1, with its position.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

internal class NormalWithdrawClickListener(
    private val activity: WithdrawActivity,
    private val index: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        activity.clickWithdrawNumCallback(1, index)
    }
}
