/*
 * Each emitted value, null included, goes straight to the wrapped function, which LiveData calls
 * on the main thread.
 */
package com.melnerex.desktop.module.window.reward

/**
 * Adapts a plain lambda to a LiveData observer so callers need not subclass it.
 */
class LambdaObserver(private val function: (Any?) -> Unit) : androidx.lifecycle.Observer<Any?> {
    override fun onChanged(any: Any?) {
        function(any)
    }
}
