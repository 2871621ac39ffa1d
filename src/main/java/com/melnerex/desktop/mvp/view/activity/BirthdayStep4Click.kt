/*
 * Fourth birthday step: closes dialog4, shows the last dialog 5 and labels confirm5 differently
 * from the earlier steps. It then wires confirm5 to BirthdayStep5Click, which submits.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

internal class BirthdayStep4Click(val outer: BirthdayStep3Click) : View.OnClickListener {
    override fun onClick(v: View) {
        if (outer.outer.outer.outer.dialog4 != null) {
            outer.outer.outer.outer.dialog4!!.cancel()
        }
        outer.outer.outer.outer.showChooseDialog(5)
        outer.outer.outer.outer.confirm5.text = "完成"
        outer.outer.outer.outer.confirm5.setOnClickListener(BirthdayStep5Click(this))
    }
}
