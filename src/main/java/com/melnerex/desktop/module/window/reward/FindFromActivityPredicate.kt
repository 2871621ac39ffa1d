/*
 * A predicate that accepts every view passed to test, including null.
 */
package com.melnerex.desktop.module.window.reward

import android.view.View
import com.melnerex.universal.finder.Predicate

internal object FindFromActivityPredicate : Predicate<View> {
    override fun test(view: View?): Boolean {
        return true
    }
}
