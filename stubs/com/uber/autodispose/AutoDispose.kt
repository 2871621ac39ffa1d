// Stand-in for AutoDispose 1.x (com.uber.autodispose), which no registry serves: a subscription
// made through `.as(AutoDispose.autoDisposable(scope))` is disposed when the scope ends.
package com.uber.autodispose

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableConverter
import io.reactivex.Observable
import io.reactivex.ObservableConverter
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** The end of a scope: [requestScope] completes when the scope ends. */
fun interface ScopeProvider {
    fun requestScope(): Completable
}

object AutoDispose {
    @JvmStatic
    fun <T> autoDisposable(provider: ScopeProvider): AutoDisposeConverter<T> = AutoDisposeConverter(provider)
}

class AutoDisposeConverter<T> internal constructor(private val scope: ScopeProvider) :
    ObservableConverter<T, ObservableSubscribeProxy<T>>, FlowableConverter<T, FlowableSubscribeProxy<T>> {

    override fun apply(upstream: Observable<T>) = ObservableSubscribeProxy(upstream, scope)

    override fun apply(upstream: Flowable<T>) = FlowableSubscribeProxy(upstream, scope)
}

/** Disposes [main] once [scope] ends; the returned disposable ends both. */
private fun bind(main: Disposable, scope: ScopeProvider): Disposable {
    val both = CompositeDisposable(main)
    both.add(scope.requestScope().subscribe({ both.dispose() }, { both.dispose() }))
    return both
}

class ObservableSubscribeProxy<T> internal constructor(
    private val upstream: Observable<T>,
    private val scope: ScopeProvider
) {
    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable =
        bind(upstream.subscribe(onNext, onError), scope)

    fun subscribe(observer: Observer<in T>) {
        upstream.subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) = observer.onSubscribe(bind(d, scope))
            override fun onNext(t: T & Any) = observer.onNext(t)
            override fun onError(e: Throwable) = observer.onError(e)
            override fun onComplete() = observer.onComplete()
        })
    }
}

class FlowableSubscribeProxy<T> internal constructor(
    private val upstream: Flowable<T>,
    private val scope: ScopeProvider
) {
    fun subscribe(onNext: Consumer<in T>, onError: Consumer<in Throwable>): Disposable =
        bind(upstream.subscribe(onNext, onError), scope)
}
