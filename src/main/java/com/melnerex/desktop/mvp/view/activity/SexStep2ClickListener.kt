/*
 * Second step: it closes dialog2, shows dialog 3 and points confirm3 at step three, reaching the
 * activity through step one's outer.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

class SexStep2ClickListener(val outer: SexStep1ClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.outer.dialog2?.cancel()
        outer.outer.showChooseDialog(3)
        outer.outer.confirm3.setText("下一步")
        outer.outer.confirm3.setOnClickListener(SexStep3ClickListener(this))
    }
}
