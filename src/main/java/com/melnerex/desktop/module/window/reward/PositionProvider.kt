/*
 * Each call reads the launching intent's "position" int extra, or -1 when it is absent.
 */
package com.melnerex.desktop.module.window.reward

import androidx.fragment.app.FragmentActivity

internal class PositionProvider(private val activity: FragmentActivity) : () -> Int {
    override fun invoke(): Int {
        return activity.intent.getIntExtra("position", -1)
    }

}
