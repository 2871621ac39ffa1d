/*
 * Around closure for the debounce advice: run casts its state array, which
 * WithdrawClickListener.invoke builds as listener, view, join point, so that order must match, and
 * calls invokeBody.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

internal class ClickBodyClosure(os: Array<Any?>) : AroundClosure(os) {
    override fun run(os: Array<Any?>): Any? {
        val state = this.state
        WithdrawClickListener.invokeBody(
            state[0] as WithdrawClickListener,
            state[1] as View, state[2] as JoinPoint
        )
        return null
    }
}
