/*
 * Either passes the clicked view to the given function or, with none, hides it; a null view does
 * nothing in both cases.
 */
package com.melnerex.desktop.module.window.reward

import android.view.View

class ShortVideoTipClickListener(private val listener: ((View) -> Unit)?) : View.OnClickListener {
  override fun onClick(view: View?) {
    // With no listener, a click just hides the clicked view.
    if(listener == null) {
      view?.visibility = View.GONE
    } else {
      view?.run(listener)
    }
  }
}
