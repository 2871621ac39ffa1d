/*
 * Stateless singleton, so one instance can combine any two Boolean streams, for example in
 * combineLatest.
 */
package com.melnerex.desktop.mvp.view.fragment

import io.reactivex.functions.BiFunction

object BothTrue : BiFunction<Boolean, Boolean, Boolean> {
    override fun apply(t1: Boolean, t2: Boolean): Boolean {
        // Emits true only when both sources are true.
        return t1 == true && t2 == true
    }
}
