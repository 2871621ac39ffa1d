/*
 * Starts the birthday wizard: closes dialog2, shows choice dialog 1 and wires confirm1 to
 * BirthdayStep2Click. It passes itself so that later steps can reach the activity through the
 * outer chain.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

internal class BirthdayStep1Click(val outer: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (outer.dialog2 != null) {
            outer.dialog2!!.cancel()
        }
        outer.showChooseDialog(1)
        outer.confirm1.text = "下一步"
        outer.confirm1.setOnClickListener(BirthdayStep2Click(this))
    }
}
