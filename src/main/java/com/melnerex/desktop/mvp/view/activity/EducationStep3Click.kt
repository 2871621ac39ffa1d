/*
 * Third education step: closes dialog2, shows dialog 3 and wires confirm3 to EducationStep4Click.
 * This step reaches the activity as outer.outer.outer.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

internal class EducationStep3Click(val outer: EducationStep2Click) : View.OnClickListener {
    override fun onClick(v: View) {
        if (outer.outer.outer.dialog2 != null) {
            outer.outer.outer.dialog2!!.cancel()
        }
        outer.outer.outer.showChooseDialog(3)
        outer.outer.outer.confirm3.text = "下一步"
        outer.outer.outer.confirm3.setOnClickListener(EducationStep4Click(this))
    }
}
