/*
 * Keeps two replaceable callbacks that report a message or a Throwable along with the application
 * context, each only logging an error until it is set. The mock(msg) and mock(error) functions
 * call the current callback and print any failure instead of rethrowing it.
 */
package com.melnerex.universal.extentions

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.melnerex.universal.manager.ActivityStackManager

/**
 * 事件回调，默认未实现
 */
private var mEvent: (Context, String) -> Unit = { _, _ ->
    Log.e("Mock", "mockEvent 没有实现")
}

private var mThrowable: (Context, Throwable) -> Unit = { _, _ ->
    Log.e("Mock", "mockThrowableEvent 没有实现")
}

var mock: (Context, String) -> Unit
    get() = mEvent
    set(event) {
        mEvent = event
    }

var mockThrowable: (Context, Throwable) -> Unit
    get() = mThrowable
    set(throwable) {
        mThrowable = throwable
    }

@Keep
fun mock(msg:String){
    kotlin.runCatching {
        Log.d("mock","enter event $msg")
        mock.invoke(ActivityStackManager.getApplicationContext(), msg)
    }.onFailure {
        it.printStackTrace()
    }
}

@Keep
fun mock(error: Throwable){
    kotlin.runCatching {
        // The stack trace is printed here even when a callback is set.
        error.printStackTrace()
        mockThrowable.invoke(ActivityStackManager.getApplicationContext(), error)
    }.onFailure {
        it.printStackTrace()
    }
}
