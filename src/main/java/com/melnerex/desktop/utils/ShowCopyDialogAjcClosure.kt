/*
 * Wraps a copy-dialog click so the debounce aspect can run it later: state holds the listener, the
 * view and the join point, and run passes them to invokeAroundBody0.
 */
package com.melnerex.desktop.utils

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class ShowCopyDialogAjcClosure(arg0: Array<Any?>) : AroundClosure(arg0) {
    override fun run(args: Array<Any?>): Any? {
        val state = this.state
        ShowCopyDialogClickListener.invokeAroundBody0(state[0] as ShowCopyDialogClickListener, state[1] as View, state[2] as JoinPoint)
        return null
    }
}
