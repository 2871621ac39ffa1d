/*
 * Click handler that cancels the shareDialog held by ShareUtils.
 */
package com.melnerex.desktop.utils

import android.view.View

object ShareDialogCancelListener : View.OnClickListener {
  override fun onClick(v: View?) {
    ShareUtils.shareDialog.cancel()
  }
}
