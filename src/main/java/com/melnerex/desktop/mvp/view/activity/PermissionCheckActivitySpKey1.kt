/*
 * Wraps a fixed key string and returns it unchanged on each invoke.
 */
package com.melnerex.desktop.mvp.view.activity

private class PermissionCheckActivitySpKey1(private val key: String) : () -> String {
    override fun invoke(): String = key
}
