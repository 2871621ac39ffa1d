// Stand-in for AutoDispose 1.x's Android lifecycle scope (com.uber.autodispose.android.lifecycle):
// the scope ends at a lifecycle event of the owner.
package com.uber.autodispose.android.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.ScopeProvider
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

class AndroidLifecycleScopeProvider private constructor(
    private val owner: LifecycleOwner,
    private val untilEvent: Lifecycle.Event?
) : ScopeProvider {

    /** Completes at [untilEvent], or, when none was given, at the event that undoes the current state. */
    override fun requestScope(): Completable = Completable.create { emitter ->
        val lifecycle = owner.lifecycle
        val end = untilEvent ?: when (lifecycle.currentState) {
            Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
            Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
            else -> Lifecycle.Event.ON_DESTROY
        }
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            emitter.onComplete()
            return@create
        }
        val observer = LifecycleEventObserver { _, event ->
            if (event == end || event == Lifecycle.Event.ON_DESTROY) emitter.onComplete()
        }
        lifecycle.addObserver(observer)
        emitter.setCancellable { AndroidSchedulers.mainThread().scheduleDirect { lifecycle.removeObserver(observer) } }
    }.subscribeOn(AndroidSchedulers.mainThread())

    companion object {
        @JvmStatic
        @JvmOverloads
        fun from(owner: LifecycleOwner, untilEvent: Lifecycle.Event? = null) = AndroidLifecycleScopeProvider(owner, untilEvent)
    }
}
