/*
 * Observes `Long` ticks that drive the skip countdown on `PermissionCheckActivity`. Each tick
 * shows the skip frame and the seconds left. Completion hides the frame and starts
 * `startCounterOnComplete` in the background, while an error is logged and starts
 * `startCounterOnError`. All of these UI and follow-up steps are skipped once `isClickAd` is true.
 * The disposable saved in `onSubscribe` is disposed after either terminal event.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melnerex.desktop.R
import com.melnerex.universal.extentions.launchBackground
import com.melnerex.universal.extentions.loge
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Locale

class StartCounterObserver(private val activity: PermissionCheckActivity) : Observer<Long> {
    var disposable: Disposable? = null
    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    override fun onNext(t: Long) {
        if (!activity.isClickAd) {
            val skipLayout: FrameLayout? = activity.findViewById(R.id.fr_skip)
            skipLayout?.visibility = View.VISIBLE
            val skipTv: TextView? = activity.findViewById(R.id.tv_skip)
            // The label is `skipTotalTime - t - 1`, so with `skipTotalTime` 5, tick 0 shows "4s "
            // and tick 4 shows "0s ".
            skipTv?.text = String.format(
                Locale.CHINA, "%ss ",
                activity.skipTotalTime - t - 1
            )
        }
    }

    override fun onError(e: Throwable) {
        loge(e)
        if (!activity.isClickAd) {
            activity.launchBackground {
                startCounterOnError(activity)
            }
        }
        // Disposal runs whether or not an ad was clicked.
        disposable?.dispose()
    }

    override fun onComplete() {
        if (!activity.isClickAd) {
            val skipLayout: FrameLayout? = activity.findViewById(R.id.fr_skip)
            skipLayout?.visibility = View.GONE
            activity.launchBackground {
                startCounterOnComplete(activity)
            }
        }
        disposable?.dispose()
    }
}
