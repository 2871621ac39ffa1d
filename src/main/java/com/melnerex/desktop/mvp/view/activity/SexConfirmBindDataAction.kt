/*
 * Passes the activity's bindData as a no-argument callback for the sex confirmation submit.
 */
package com.melnerex.desktop.mvp.view.activity

class SexConfirmBindDataAction(private val outer: SexConfirmClickListener) : () -> Unit {
    override fun invoke() = outer.outer.bindData()
}
