/*
 * Wraps MineFragment.balanceRecord() as a no-argument function value.
 */
package com.melnerex.desktop.mvp.view.fragment

class BalanceRecordAction(private val fragment: MineFragment) : () -> Unit {
    override fun invoke() {
        fragment.balanceRecord()
    }
}
