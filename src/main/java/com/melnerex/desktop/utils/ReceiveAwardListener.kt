/*
 * Click handler for the receive-award button: it posts a reward event on LiveEventBus and then
 * cancels the dialog it was given.
 */
package com.melnerex.desktop.utils

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.bus.LiveEventBus

internal class ReceiveAwardListener(private val dialog: AlertDialog) : View.OnClickListener {

    @Debounce(800L)
    override fun onClick(v: View?) {


        // javaObjectType gives the boxed java.lang.Boolean class as the event type for posting
        // true.
        LiveEventBus.get().with("receive_newbie_task_reward", Boolean::class.javaObjectType).post(true)

        dialog.cancel()


    }
}
