/*
 * Third step, the hobby choice. It advances to dialog 4 only once hobbySum is at least three.
 * Otherwise it shows a tip and leaves dialog3 open so the user can pick more.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import com.abase.util.Tools

class SexStep3ClickListener(val outer: SexStep2ClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (outer.outer.outer.hobbySum < 3) {
            Tools.showTip(
                outer.outer.outer,
                "请至少选择3项！"
            )
        } else {
            outer.outer.outer.dialog3?.cancel()
            outer.outer.outer.showChooseDialog(4)
            outer.outer.outer.confirm4.setText("下一步")
            outer.outer.outer.confirm4.setOnClickListener(SexStep4ClickListener(this))
        }
    }
}
