package prinotix.client.infrastructure

import android.util.Log

import androidx.annotation.Keep

import java.util.concurrent.CancellationException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Custom handler that logs exceptions and crashes.
 */
@Keep
class LoggingHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(
        context: CoroutineContext,
        exception: Throwable
    ) {
        exception.printStackTrace()

        // Cancellation is normal coroutine shutdown, so it is only printed, not logged as an
        // error.
        if (exception !is CancellationException) {
            Log.e(
                "LoggingHandler",
                exception.message,
                exception
            )
        }

        val thread = Thread.currentThread()
        // On a worker thread, this installs a one-shot handler so the thread's next uncaught
        // exception restores the original handler and is passed on to it.
        if (!isMainThread()) {
            val previousHandler = thread.uncaughtExceptionHandler
            thread.uncaughtExceptionHandler = if (previousHandler == null) {
                ResettingHandler
            } else {
                Thread.UncaughtExceptionHandler { t, e ->
                    t.uncaughtExceptionHandler = previousHandler
                    previousHandler.uncaughtException(t, e)
                }
            }
        }
    }

    private object ResettingHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            // Clearing the handler lets the thread fall back to its default handling afterwards.
            t.uncaughtExceptionHandler = null
            t.threadGroup.uncaughtException(t, e)
        }
    }
}
