/*
 * Keeps one channel per string key in a single process-wide instance. A channel is a
 * MutableLiveData that counts its sets and wraps every observer in a Fresh, which holds the count
 * from the moment the observer was added. The wrapper drops any value whose count is not above
 * that. The channel also maps each observer to its wrapper, so removal can find the object
 * LiveData really holds.
 */
package com.melnerex.universal.bus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Events by key: one LiveData a key, whatever type a caller names for it. An observer gets the
 * events posted after it was added, not the one that was already there.
 */
class LiveEventBus private constructor() {

    private val bus = HashMap<String, Channel<Any?>>()

    interface Observable<T> {
        fun post(value: T)
        fun observe(owner: LifecycleOwner, observer: Observer<in T>)
        fun observeForever(observer: Observer<in T>)
        fun removeObserver(observer: Observer<in T>)
    }

    /**
     * The type argument is never checked: a key returns the same channel under any type, and a
     * mismatch only fails where a value is used.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): Observable<T> =
        bus.getOrPut(key) { Channel() } as Observable<T>

    /** The events of [key] whatever their type. */
    @Suppress("UNCHECKED_CAST")
    fun with(key: String): Observable<Any?> = with(key, Any::class.java as Class<Any?>)

    private class Channel<T> : MutableLiveData<T>(), Observable<T> {
        // Starts at 0 and is only ever incremented here, so a wrapper made before any post lets
        // the first one through (1 > 0).
        var version = 0
        private val wrappers = HashMap<Observer<in T>, Fresh<T>>()

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun post(value: T) {
            // From another thread the set is queued on mainHandler, so version and setValue only
            // change on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) value(value)
            else mainHandler.post { value(value) }
        }

        private fun value(value: T) = setValue(value)

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            // LiveData ignores a destroyed owner, so no wrapper is kept for it.
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) super.observe(owner, wrap(observer))
        }

        override fun observeForever(observer: Observer<in T>) =
            super.observeForever(wrap(observer))

        /** Takes the observer as it was added, or the wrapper that LiveData itself removes. */
        override fun removeObserver(observer: Observer<in T>) {
            @Suppress("UNCHECKED_CAST")
            val added = (if (observer is Fresh<*>) observer.observer else observer) as Observer<in T>
            // With no recorded wrapper, the argument itself is removed.
            val wrapper: Observer<in T> = wrappers.remove(added) ?: observer
            super.removeObserver(wrapper)
        }

        private fun wrap(observer: Observer<in T>) = Fresh(this, observer).also { wrappers[observer] = it }
    }

    /** Passes on only the values set after it was made. */
    private class Fresh<T>(private val channel: Channel<T>, val observer: Observer<in T>) : Observer<T> {
        /**
         * Read once: a wrapper made at version 3 skips the held value and passes the next post,
         * which makes the version 4.
         */
        private val since = channel.version

        override fun onChanged(t: T) {
            if (channel.version > since) observer.onChanged(t)
        }
    }

    companion object {
        private val INSTANCE = LiveEventBus()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun get(): LiveEventBus = INSTANCE
    }
}
