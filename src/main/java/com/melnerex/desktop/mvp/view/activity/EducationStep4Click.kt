/*
 * Fourth education step: once hobbySum reaches 3 it closes dialog3 and jumps straight to the final
 * dialog 5. It skips dialog 4, which this flow closed at its start.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import com.abase.util.Tools

internal class EducationStep4Click(val outer: EducationStep3Click) : View.OnClickListener {
    override fun onClick(v: View) {
        // With fewer than 3, only a tip is shown, and dialog3 stays open for more choices.
        if (outer.outer.outer.outer.hobbySum < 3) {
            Tools.showTip(outer.outer.outer.outer, "请至少选择3项！")
        } else {
            if (outer.outer.outer.outer.dialog3 != null) {
                outer.outer.outer.outer.dialog3!!.cancel()
            }
            outer.outer.outer.outer.showChooseDialog(5)
            outer.outer.outer.outer.confirm5.text = "完成"
            outer.outer.outer.outer.confirm5.setOnClickListener(EducationStep5Click(this))
        }
    }
}
