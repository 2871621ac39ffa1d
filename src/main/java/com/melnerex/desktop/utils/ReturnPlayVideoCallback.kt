/*
 * Singleton completion callback handed to playInnocentIncentiveVideo by ReturnPlayClickListener.
 */
package com.melnerex.desktop.utils

internal object ReturnPlayVideoCallback : () -> Unit {

    /**
     * Intentionally empty: nothing runs after the video finishes.
     */
    override fun invoke() {}

}
