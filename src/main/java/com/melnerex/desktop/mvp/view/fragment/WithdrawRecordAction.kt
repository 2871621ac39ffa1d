/*
 * Wraps MineFragment.withdrawRecord() as a no-argument function value.
 */
package com.melnerex.desktop.mvp.view.fragment

class WithdrawRecordAction(private val fragment: MineFragment) : () -> Unit {
    override fun invoke() {
        fragment.withdrawRecord()
    }
}
