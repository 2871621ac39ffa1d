/*
 * Click handler that calls mock with "clickAdPopWindowCancel", then cancels its given dialog.
 */
package com.melnerex.desktop.utils

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.melnerex.universal.extentions.mock

class SuccessDialogCancelListener(private val dialog: AlertDialog): View.OnClickListener {
  override fun onClick(v: View?) {
    mock("clickAdPopWindowCancel")
    dialog.cancel()
  }
}
