/*
 * Wraps a plain function as a LiveData Observer and passes each changed value straight to it.
 */
package com.melnerex.desktop.mvp.view.fragment

import androidx.lifecycle.Observer

class MineFragmentObserver(
    private val function: (p: Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
