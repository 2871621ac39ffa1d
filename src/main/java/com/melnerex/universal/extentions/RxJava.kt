/*
 * Extension functions that move RxJava 2 Observable and Flowable chains onto the IO scheduler or
 * the Android main thread, plus terminal subscribe helpers that pass values to callbacks. The
 * Observable helpers call iOToMain before subscribing, so work starts on the IO pool and callbacks
 * run on the main thread. The Flowable subscribe helpers apply no schedulers. Errors are printed
 * and passed to mock inside runCatching, except in the ignore-error variant.
 */
package com.melnerex.universal.extentions

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.melnerex.universal.aspect.annotations.PushError
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

@PushError
@Keep
fun <T : Any> Observable<T>.iOToMain(): Observable<T> {
    // subscribeOn puts the upstream work on the IO pool, and observeOn then delivers every
    // emission and terminal event on the main thread.
    return subscribeIO().observeMain()
}

@PushError
@Keep
fun <T : Any> Flowable<T>.iOToMain(): Flowable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

@PushError
@Keep
fun <T : Any> Flowable<T>.observeIO(): Flowable<T> {
    return observeOn(Schedulers.io())
}

@PushError
@Keep
fun <T : Any> Observable<T>.observeIO(): Observable<T> {
    return observeOn(Schedulers.io())
}

@PushError
@Keep
fun <T : Any> Flowable<T>.observeMain(): Flowable<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

@PushError
@Keep
fun <T : Any> Observable<T>.observeMain(): Observable<T> {
    return observeOn(AndroidSchedulers.mainThread())
}

@PushError
@Keep
fun <T : Any> Observable<T>.subscribeIO(): Observable<T> {
    return subscribeOn(Schedulers.io())
}

@PushError
@Keep
fun <T : Any> Flowable<T>.subscribeMain(): Flowable<T> {
    return subscribeOn(AndroidSchedulers.mainThread())
}

@PushError
@Keep
fun <T : Any> Observable<T>.subscribeMain(): Observable<T> {
    return subscribeOn(AndroidSchedulers.mainThread())
}

@SuppressLint("CheckResult")
@Keep
fun <T : Any> Observable<T>.doNothing(): Disposable {
    // Errors are printed and then passed to mock, and runCatching stops any exception thrown by
    // mock from escaping the error handler.
    return iOToMain().subscribe({ }, {
        it.printStackTrace()
        runCatching { mock(it) }
    })
}

@SuppressLint("CheckResult")
@Keep
fun <T : Any> Observable<T>.doOnCallback(callback: (data: T) -> Unit): Disposable {
    return iOToMain().subscribe({
        callback.invoke(it)
    }, {
        runCatching { mock(it) }
        it.printStackTrace()
    })
}

/**
 * 会忽略异常
 */
@SuppressLint("CheckResult")
@Keep
fun <T : Any> Observable<T>.doOnCallbackIgnoreError(callback: (data: T) -> Unit): Disposable {
    // The empty error lambda swallows errors, so they never reach RxJava's global error handler as
    // unhandled errors.
    return iOToMain().subscribe({
        callback.invoke(it)
    }, {
    })
}

@SuppressLint("CheckResult")
@Keep
fun <T : Any> Observable<T>.doOnCallbackWithComplete(
    callback: (data: T) -> Unit,
    completeCallback: () -> Unit
) {
    // Returns no Disposable, and completeCallback runs on the main thread only after a normal
    // completion, never after an error.
    iOToMain().subscribe({
        callback.invoke(it)
    }, {
        runCatching {
            mock(it)
        }
        it.printStackTrace()
    }, {
        completeCallback.invoke()
    })
}

@Keep
fun <T : Any> T.toObservable(): Observable<T> {
    // Emits this single value and then completes, and the T : Any bound keeps out null, which
    // RxJava 2 rejects.
    return Observable.just(this)
}

@Keep
fun <T : Any> T.toFlowable(): Flowable<T> {
    return Flowable.just(this)
}

@SuppressLint("CheckResult")
@Keep
fun <T : Any> Flowable<T>.doNothing() {
    // No schedulers are applied here, so callbacks run on whatever thread the upstream emits on.
    subscribe({ }, {
        it.printStackTrace()
        runCatching { mock(it) }
    })
}

@SuppressLint("CheckResult")
@Keep
fun <T : Any> Flowable<T>.doOnCallback(callback: (data: T) -> Unit): Disposable {
    return subscribe({
        callback.invoke(it)
    }, {
        it.printStackTrace()
        runCatching { mock(it) }
    })
}

@SuppressLint("CheckResult")
@Keep
fun <T : Any> Flowable<T>.doOnCallbackWithComplete(
    callback: (data: T) -> Unit,
    completeCallback: () -> Unit
) {
    subscribe({
        callback.invoke(it)
    }, {
        runCatching {
            mock(it)
        }
        it.printStackTrace()
    }, {
        completeCallback.invoke()
    })
}
