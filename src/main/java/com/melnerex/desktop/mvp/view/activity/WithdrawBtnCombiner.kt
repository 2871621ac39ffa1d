/*
 * Used as an RxJava combining function; the button state follows the AND of the latest two values.
 */
package com.melnerex.desktop.mvp.view.activity

import io.reactivex.functions.BiFunction

/**
 * 提现按钮使能控制混合器
 */
object WithdrawBtnCombiner
    :BiFunction<Boolean, Boolean, Boolean> {
    // True only when both inputs are true.
    override fun apply(t1: Boolean, t2: Boolean): Boolean {
        return t1 && t2
    }
}
