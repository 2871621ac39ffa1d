/*
 * Reads the position extra from the activity's current intent on every call rather than caching it
 * once.
 */
package com.melnerex.desktop.module.window.reward

import androidx.fragment.app.FragmentActivity

private class ShortVideoPositionProvider(
  private val activity: FragmentActivity
) : () -> Int {
  override fun invoke(): Int {
    // Returns -1 when the launching intent carries no position extra.
    return activity.intent.getIntExtra("position", -1)
  }
}
