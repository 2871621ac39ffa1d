/*
 * Predicate that accepts every view, null included, so nothing is filtered.
 */
package com.melnerex.desktop.module.window.reward

import android.view.View
import com.melnerex.universal.finder.Predicate

object FindAllPredicate : Predicate<View> {
    override fun test(view: View?): Boolean = true
}
