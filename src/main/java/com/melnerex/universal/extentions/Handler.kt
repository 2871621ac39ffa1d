/*
 * Posts work to the main thread through one lazily created main-looper Handler, or runs it inline
 * when already there; the returned Runnable can be given to cancelOnUi while it is still queued.
 */
package com.melnerex.universal.extentions

import android.os.Handler
import android.os.Looper

/**
 * 主线程的 Handler，懒加载
 */
val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

/**
 * 在主线程执行 runnable，当前已是主线程则直接执行
 */
inline fun runOnUiThread(runnable: Runnable): Runnable {
    if (isMainThread()) {
        runnable.run()
    } else {
        mainHandler.post(runnable)
    }
    return runnable
}

inline fun runOnUiThread(crossinline runnable: () -> Unit): Runnable {
    return if (isMainThread()) {
        // Runs at once and returns the wrapper, so both branches give back a Runnable.
        Runnable { runnable() }.apply { run() }
    } else {
        runOnUiThread(Runnable {
            runnable()
        })
    }
}

inline fun cancelOnUi(runnable: Runnable) {
    mainHandler.removeCallbacks(runnable)
}
