// Stand-in for RxLifecycle 2's Kotlin extensions for lifecycle owners (rxlifecycle-android-lifecycle-kotlin,
// built on the pre-androidx android.arch lifecycle): the stream completes when the owner reaches the event
// that ends what it was bound in (created -> destroy, started -> stop, resumed -> pause), or the given event.
package com.trello.rxlifecycle2.android.lifecycle.kotlin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

fun <T> Observable<T>.bindToLifecycle(owner: LifecycleOwner): Observable<T> =
    bindUntilEvent(owner, when (owner.lifecycle.currentState) {
        Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
        Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
        else -> Lifecycle.Event.ON_DESTROY
    })

fun <T> Observable<T>.bindUntilEvent(owner: LifecycleOwner, event: Lifecycle.Event): Observable<T> =
    takeUntil(events(owner).filter { it == event })

private fun events(owner: LifecycleOwner): Observable<Lifecycle.Event> = Observable.create<Lifecycle.Event> { emitter ->
    val observer = LifecycleEventObserver { _, e -> emitter.onNext(e) }
    owner.lifecycle.addObserver(observer)
    emitter.setCancellable { AndroidSchedulers.mainThread().scheduleDirect { owner.lifecycle.removeObserver(observer) } }
}.subscribeOn(AndroidSchedulers.mainThread())
