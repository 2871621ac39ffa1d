/*
 * Shows toasts from any thread with the application context, one at a time, so each new message
 * cancels the last; an optional factory can replace the default builder.
 */
package com.melnerex.universal.extentions

import android.content.Context
import android.widget.Toast
import com.melnerex.universal.manager.ActivityStackManager

private var toast: Toast? = null
private var toastMaker: ((Context, CharSequence, Int) -> (Toast))? = null

fun toast(msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
    runOnUiThread {
        try {
            // A null message does nothing and leaves the current toast showing.
            msg?.let {
                toast?.cancel()
                // Falls back to Toast.makeText when no maker was set.
                toast = toastMaker?.invoke(ActivityStackManager.getApplicationContext(), it, duration)
                    ?: Toast.makeText(ActivityStackManager.getApplicationContext(), it, duration)
                toast?.show()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

fun setToastMaker(maker: (Context, CharSequence, Int) -> (Toast)) {
    toastMaker = maker
}

fun cancelToast() {
    runOnUiThread { toast?.cancel() }
}
