/*
 * Second education step: closes dialog1, shows dialog 2 and wires confirm2 to EducationStep3Click.
 * setOnClickListener replaces any earlier listener on confirm2.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

internal class EducationStep2Click(val outer: EducationStep1Click) : View.OnClickListener {
    override fun onClick(v: View) {
        if (outer.outer.dialog1 != null) {
            outer.outer.dialog1!!.cancel()
        }
        outer.outer.showChooseDialog(2)
        outer.outer.confirm2.text = "下一步"
        outer.outer.confirm2.setOnClickListener(EducationStep3Click(this))
    }
}
