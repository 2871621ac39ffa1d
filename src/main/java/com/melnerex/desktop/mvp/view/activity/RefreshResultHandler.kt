/*
 * Handles a refresh result by showing a "刷新错误" toast on failure only. Success does nothing.
 */
package com.melnerex.desktop.mvp.view.activity

import com.melnerex.universal.extentions.toast

/**
 * 获取刷新结果处理器
 */
object RefreshResultHandler:(Boolean)->Unit {
    override fun invoke(suc: Boolean) {
        if (!suc) {
            toast("刷新错误")
        }
    }
}
