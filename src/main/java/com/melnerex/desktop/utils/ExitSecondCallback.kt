package com.melnerex.desktop.utils

internal object ExitSecondCallback : () -> Unit {

    /**
     * Intentionally empty: nothing runs after the video finishes.
     */
    override fun invoke() {}

}
