/*
 * Callback with two hooks, success and fail, that take no arguments and return nothing.
 */
package com.melnerex.desktop.utils

interface ShareListen {

    fun success()

    fun fail()
}
