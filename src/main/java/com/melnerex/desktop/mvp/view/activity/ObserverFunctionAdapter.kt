/*
 * Adapts a plain function to a lifecycle Observer, passing each changed value straight through.
 */
package com.melnerex.desktop.mvp.view.activity

import androidx.lifecycle.Observer

/**
 * 将函数体包装为观察者的辅助类
 */
class ObserverFunctionAdapter(
    private val function:(Any?)->Unit):Observer<Any?> {
    override fun onChanged(any: Any?) {
        function(any)
    }
}
