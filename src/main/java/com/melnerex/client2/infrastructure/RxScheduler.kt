/*
 * Gives transformers for compose() that run the upstream work on the io scheduler and set where
 * the results are delivered.
 */
package com.melnerex.client2.infrastructure

import io.reactivex.FlowableTransformer
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换: 在 io 线程订阅, 在主线程(或 io 线程)接收
 */
object RxScheduler {
    fun <T> Flo_io_main(): FlowableTransformer<T, T> =
        FlowableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

    /**
     * Results stay off the main thread here, so downstream code must not touch views.
     */
    fun <T> Flo_io_io(): FlowableTransformer<T, T> =
        FlowableTransformer { it.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()) }

    fun <T> Obs_io_main(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
}
