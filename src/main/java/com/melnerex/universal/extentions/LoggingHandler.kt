package com.melnerex.universal.extentions

import androidx.annotation.Keep
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * 协程的默认异常处理
 */
@Keep
class LoggingHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // Cancellation is normal coroutine shutdown, so it is not reported.
        if (exception !is CancellationException) {
            // This calls the Throwable overload, which forwards to mockThrowable.
            mock(exception)
        }

        val thread = Thread.currentThread()
        // On a worker thread, the next uncaught exception is taken by a one-shot handler. It puts
        // back the previous handler, or clears it when there was none, and passes the exception on.
        if (!isMainThread()) {
            val originalHandler = thread.uncaughtExceptionHandler
            thread.uncaughtExceptionHandler =
                    if (originalHandler == null) ResettingHandler
                    else
                        object : Thread.UncaughtExceptionHandler {
                            override fun uncaughtException(t: Thread, e: Throwable) {
                                t.uncaughtExceptionHandler = originalHandler
                                originalHandler.uncaughtException(t, e)
                            }
                        }
        }
    }

    private object ResettingHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            t.uncaughtExceptionHandler = null
            t.threadGroup.uncaughtException(t, e)
        }
    }
}
