/*
 * Holds one key string, returned as is whenever the function is invoked.
 */
package com.melnerex.desktop.mvp.view.activity

private class PermissionCheckActivitySpKey2(private val key: String) : () -> String {
    override fun invoke(): String = key
}
