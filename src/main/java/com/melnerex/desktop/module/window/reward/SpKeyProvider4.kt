/*
 * Returns the key string given at construction on every invoke.
 */
package com.melnerex.desktop.module.window.reward

private class SpKeyProvider4(private val key: String) : () -> String {
    override fun invoke(): String {
        return key
    }
}
