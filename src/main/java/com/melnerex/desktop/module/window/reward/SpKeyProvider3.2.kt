/*
 * Function0 that always returns the key string given at construction.
 */
package com.melnerex.desktop.module.window.reward

import kotlin.jvm.functions.Function0

class SpKeyProvider3(private val key: String) : Function0<String> {
    override fun invoke(): String {
        return key
    }
}
