/*
 * Starts the education wizard: closes dialog4, shows choice dialog 1 and wires confirm1 to
 * EducationStep2Click. It passes itself so that later steps can reach the activity.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

internal class EducationStep1Click(val outer: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (outer.dialog4 != null) {
            outer.dialog4!!.cancel()
        }
        outer.showChooseDialog(1)
        outer.confirm1.text = "下一步"
        outer.confirm1.setOnClickListener(EducationStep2Click(this))
    }
}
