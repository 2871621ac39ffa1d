/*
 * Fourth step: it closes dialog4, opens dialog 5 and relabels confirm5 as the finishing button,
 * binding it to the final submit step.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

class SexStep4ClickListener(val outer: SexStep3ClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.outer.outer.outer.dialog4?.cancel()
        outer.outer.outer.outer.showChooseDialog(5)
        outer.outer.outer.outer.confirm5.setText("完成")
        outer.outer.outer.outer.confirm5.setOnClickListener(SexStep5ClickListener(this))
    }
}
