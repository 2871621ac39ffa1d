/*
 * Singleton click listener that ends the process with status 0, its onClick carrying an 800 ms
 * Debounce annotation.
 */
package com.melnerex.desktop.utils

import android.view.View
import com.melnerex.universal.aspect.annotations.Debounce
import kotlin.system.exitProcess

internal object PrivacyExitListener : View.OnClickListener {

    @Debounce(800L)
    override fun onClick(v: View?) {
        exitProcess(0)
    }

}
