/*
 * Click handler for the QR share option: it closes the share dialog and any earlier QR dialog,
 * then builds a new one on the UI thread. The dialog shows remark as HTML in a web view that
 * cannot scroll, plus an image encoded from shareQRCode. It sits near the top of the screen at a
 * fixed width. The dialog is kept in ShareUtils.qRCodeDialog so the next click can close it.
 */
package com.melnerex.desktop.utils

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.melnerex.desktop.R
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.runOnUiThread
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.utils.AbViewUtil
import com.melnerex.universal.utils.BitmapUtils
import com.melnerex.universal.widget.LoadWeb

internal class ShowShareDialogClickListener(private val remark: String, private val shareQRCode: String) : View.OnClickListener {

    override fun onClick(it: View) {
        mock("clickShareByQrcode")
        ShareUtils.isShareWx = false
        ShareUtils.shareDialog.cancel()
        // Cancelling the previous QR dialog first stops repeated clicks from stacking dialogs.
        ShareUtils.qRCodeDialog?.cancel()
        runOnUiThread {
            // The dialog is built on the top activity because a dialog window needs an activity,
            // while inflation only uses the application context.
            ShareUtils.qRCodeDialog = AlertDialog.Builder(ActivityStackManager.getTopActivity()!!, R.style.dialog).create()
            val inflater = LayoutInflater.from(ActivityStackManager.getApplicationContext())
            val view = inflater.inflate(R.layout.dialog_qr_new, null)
            view.findViewById<LoadWeb>(R.id.web_view).mWebView.setHorizontalScrollBarEnabled(false)
            view.findViewById<LoadWeb>(R.id.web_view).mWebView.setVerticalScrollBarEnabled(false)
            view.findViewById<LoadWeb>(R.id.web_view).mWebView.setOnTouchListener(QrWebTouchListener)
            // A remark containing "img" is wrapped by getFullContent_qrCode, and any other text
            // gets a fixed viewport meta tag prepended with an initial scale of 0.8.
            if (remark.contains("img")) {
                view.findViewById<LoadWeb>(R.id.web_view).mWebView.loadDataWithBaseURL(null, MixUtils.getFullContent_qrCode(remark), "text/html", "UTF-8", null)
            } else {
                view.findViewById<LoadWeb>(R.id.web_view).mWebView.loadDataWithBaseURL(null, "<meta name=\"viewport\" content=\"width=device-width,initial-scale=0.8, minimum-scale=0.8, maximum-scale=1.0, user-scalable=no\"/>$remark", "text/html", "UTF-8", null)
            }
            // If encoding the QR code fails, the error is logged and the dialog still shows,
            // without the code image.
            try {
                view.findViewById<ImageView>(R.id.img_qr).setImageBitmap(BitmapUtils.create2DCode(shareQRCode))
            } catch (e: Exception) {
                loge(e)
            }
            ShareUtils.qRCodeDialog?.setView(view)
            val window = ShareUtils.qRCodeDialog?.window!!
            window.setGravity(Gravity.TOP)
            window.attributes.x = 0
            // Because gravity is TOP, this y offset is measured down from the top edge.
            window.attributes.y = 420
            ShareUtils.qRCodeDialog?.show()
            val window1 = ShareUtils.qRCodeDialog?.window!!
            // setLayout comes after show so the dialog's own layout does not override the 330 dp
            // width, which is converted to pixels here.
            window1.setLayout(AbViewUtil.dip2px(ActivityStackManager.getTopActivity(), 330f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
