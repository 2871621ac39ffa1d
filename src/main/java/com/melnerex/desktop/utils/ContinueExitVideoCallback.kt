/*
 * Singleton completion callback handed to playInnocentIncentiveVideo by ContinueExitClickListener.
 */
package com.melnerex.desktop.utils

internal object ContinueExitVideoCallback : () -> Unit {

    /**
     * Intentionally empty: nothing runs after the video finishes.
     */
    override fun invoke() {}

}
