/*
 * A no-argument function object whose call simply runs the wrapped callback.
 */
package com.melnerex.desktop.mvp.view.activity

class WaitForSplashEndLambda(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
