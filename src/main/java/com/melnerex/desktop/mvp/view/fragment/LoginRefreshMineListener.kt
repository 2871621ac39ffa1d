/*
 * For each non-null value, schedules a delayed refresh of MineFragment and a rebind of its share
 * data; every value schedules its own run.
 */
package com.melnerex.desktop.mvp.view.fragment

import com.melnerex.universal.extentions.postDelayed

class LoginRefreshMineListener(private val fragment: MineFragment) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        // A null result means no state yet, so nothing refreshes; true and false both refresh.
        if (value == null) return
        // Refresh and share binding run together after a 500 ms delay, refresh first.
        fragment.postDelayed(500L) {
            fragment.refresh()
            fragment.bindShareData()
        }
    }
}
