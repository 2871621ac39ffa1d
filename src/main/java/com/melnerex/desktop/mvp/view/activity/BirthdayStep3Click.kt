/*
 * Third birthday step: it advances to dialog 4 only when the activity's hobbySum is at least 3.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import com.abase.util.Tools

internal class BirthdayStep3Click(val outer: BirthdayStep2Click) : View.OnClickListener {
    override fun onClick(v: View) {
        // Below 3 only a tip is shown. dialog3 stays open and keeps this listener, so the user can
        // add choices and press again.
        if (outer.outer.outer.hobbySum < 3) {
            Tools.showTip(outer.outer.outer, "请至少选择3项！")
        } else {
            if (outer.outer.outer.dialog3 != null) {
                outer.outer.outer.dialog3!!.cancel()
            }
            outer.outer.outer.showChooseDialog(4)
            outer.outer.outer.confirm4.text = "下一步"
            outer.outer.outer.confirm4.setOnClickListener(BirthdayStep4Click(this))
        }
    }
}
