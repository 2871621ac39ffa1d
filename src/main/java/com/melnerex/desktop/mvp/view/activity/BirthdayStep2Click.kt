/*
 * Second birthday step: closes dialog1, shows dialog 3 and wires confirm3 to BirthdayStep3Click.
 * This step reaches the activity as outer.outer.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

internal class BirthdayStep2Click(val outer: BirthdayStep1Click) : View.OnClickListener {
    override fun onClick(v: View) {
        if (outer.outer.dialog1 != null) {
            outer.outer.dialog1!!.cancel()
        }
        outer.outer.showChooseDialog(3)
        outer.outer.confirm3.text = "下一步"
        outer.outer.confirm3.setOnClickListener(BirthdayStep3Click(this))
    }
}
