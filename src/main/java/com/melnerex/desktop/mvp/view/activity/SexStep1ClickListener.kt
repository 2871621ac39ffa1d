/*
 * First step of the chained setup dialogs: it closes dialog1, opens dialog 2 and rebinds confirm2
 * so its next tap runs step two.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

class SexStep1ClickListener(val outer: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        outer.dialog1?.cancel()
        outer.showChooseDialog(2)
        outer.confirm2.setText("下一步")
        outer.confirm2.setOnClickListener(SexStep2ClickListener(this))
    }
}
