/*
 * A Boolean login-result callback whose invoke ignores the result entirely.
 */
package com.melnerex.desktop.data

internal object HandleLoginInfoCallback : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
    }
}
