/*
 * Extension functions on LifecycleOwner that tie callbacks, delayed actions, event-bus
 * subscriptions and coroutines to the owner's lifecycle. The callback helpers route values through
 * a private MutableLiveData observed with the owner, so delivery happens on the main thread and
 * stops once the owner is destroyed. The coroutine helpers start work in a scope and pass the job
 * to onDestroy, which adds a lifecycle observer that cancels the job on destruction. The helpers
 * register their own observers inside runOnUiThread or launchMain, because LiveData observers and
 * lifecycle observers must be added on the main thread.
 */
package com.melnerex.universal.extentions

import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.melnerex.universal.aspect.annotations.PushError
import com.melnerex.universal.bus.LiveEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Wraps [callback] so that values posted through the returned function are delivered
 * via LiveData, i.e. only while the owner is active and never after it is destroyed.
 */
@Keep
@PushError
fun <T> LifecycleOwner.createCallback(callback: (T) -> Unit): (T) -> Unit {
	// LiveData keeps only the latest value, so several posts made before the main thread runs
	// collapse and the callback may see only the last one.
	val data = MutableLiveData<T>()
	val observer = Observer<T> {
		// Null values are dropped here, so a null posted through the returned function never
		// reaches callback.
		it?.apply { callback(this) }
	}
	runOnUiThread {
		// The observer is removed automatically when the owner is destroyed, after which posted
		// values reach no one.
		data.observe(this, observer)
	}
	return {
		// postValue may be called from any thread; delivery moves to the main thread and waits
		// until the owner is at least started.
		data.postValue(it)
	}
}

/**
 * Same as createCallback, but null values are passed on to callback instead of being dropped.
 */
@Keep
@PushError
fun <T> LifecycleOwner.createCallbackNullable(callback: (T?) -> Unit): (T?) -> Unit {
	val data = MutableLiveData<T>()
	val observer = Observer<T> {
		callback(it)
	}
	runOnUiThread {
		data.observe(this, observer)
	}
	return {
		data.postValue(it)
	}
}

/**
 * Each call of the returned function posts true, and calls made before delivery collapse into a
 * single callback run.
 */
@Keep
@PushError
fun LifecycleOwner.createCallbackNoParams(callback: () -> Unit): () -> Unit {
	val data = MutableLiveData<Boolean>()
	val observer = Observer<Boolean> {
		it?.apply { callback() }
	}
	runOnUiThread {
		data.observe(this, observer)
	}
	return {
		data.postValue(true)
	}
}

/**
 * Cancels this job when [owner] is destroyed.
 */
@Keep
@PushError
fun <T : Job> T.onDestroy(owner: LifecycleOwner): T {
	// Captured because inside the anonymous observer, this would refer to the observer, not the
	// job.
	val job = this
	val observer = object : DefaultLifecycleObserver {
		override fun onDestroy(owner: LifecycleOwner) {
			job.cancel()
		}
	}
	runOnUiThread {
		owner.lifecycle.addObserver(observer)
	}
	// Returning the same job lets it be chained after launch or async, as the coroutine helpers
	// below do.
	return this
}

/**
 * Runs runnable once on the main thread after the owner becomes active; if the owner is destroyed
 * first, it never runs.
 */
@Keep
@PushError
fun LifecycleOwner.post(runnable: () -> Unit) {
	val data = MutableLiveData<Boolean>()
	val observer = Observer<Boolean>{
		it?.apply { runnable() }
	}
	runOnUiThread {
		data.observe(this, observer)
		data.postValue(true)
	}
}

/**
 * Argument-order variant that forwards to the postDelayed below.
 */
@Keep
@PushError
fun LifecycleOwner.postDelayed(
	delay: Long,
	runnable: () -> Unit
) {
	postDelayed(runnable, delay)
}

@Keep
@PushError
fun LifecycleOwner.postDelayed(
	runnable: () -> Unit,
	time: Long
) {
	val data = MutableLiveData<Boolean>()
	val observer = Observer<Boolean>{
		it?.apply { if (it) runnable() }
	}
	// Because launchMain ties the coroutine to the owner, destruction during the delay cancels it.
	// Delivery still waits for the owner to be active, so a 500 ms delay that ends while the owner
	// is paused runs runnable only on resume.
	launchMain {
		data.observe(this@postDelayed, observer)
		delay(time)
		data.postValue(true)
	}
}

/**
 * Subscribes callback to events under action on LiveEventBus, with the observation bound to this
 * owner.
 */
@Keep
@PushError
fun <T> LifecycleOwner.registerLocalBroadcast(action: String, type: Class<T>, callback: (T) -> Unit) {
	LiveEventBus.get()
		.with(action, type)
		.observe(this, Observer { callback(it) })
}

/**
 * Reified form that takes the event class from T.
 */
@Keep
@PushError
inline fun <reified T> LifecycleOwner.registerLocalBroadcast(action: String, noinline callback: (T) -> Unit) {
	LiveEventBus.get()
		.with(action, T::class.java)
		.observe(this, Observer {
			callback(it)
		})
}

@Keep
@PushError
fun LifecycleOwner.registerLocalBroadcast(action: String, callback: () -> Unit) {
	LiveEventBus.get()
		.with(action)
		.observe(this, Observer {
			callback()
		})
}

fun LifecycleOwner.runOnBackground(runnable: java.lang.Runnable) {
	// Off a background thread, the runnable moves to a lifecycle-bound coroutine and may be
	// cancelled on destroy. On a background thread, it runs at once and synchronously.
	if (!isInBackgroundThread()) {
		launchBackground {
			runnable.run()
		}
	} else {
		runnable.run()
	}
}

fun LifecycleOwner.runOnBackground(runnable: () -> Unit) {
	runOnBackground(java.lang.Runnable { runnable() })
}

/**
 * Every helper below starts in scope and hands the job to onDestroy; the Main variants use
 * Dispatchers.Main.
 */
fun LifecycleOwner.launchBackground(
	scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
	block: suspend CoroutineScope.() -> Unit
): Job = scope.launch(DEFAULT_DISPATCHER, block = block).onDestroy(this)

fun <T> LifecycleOwner.asyncBackground(
	scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
	block: suspend CoroutineScope.() -> T
): Deferred<T> = scope.async(DEFAULT_DISPATCHER, block = block).onDestroy(this)

/**
 * Lazy variant: the coroutine does not run until start, join or await is called, and it is still
 * cancelled on destroy.
 */
fun LifecycleOwner.launchBackgroundLazy(
	scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
	block: suspend CoroutineScope.() -> Unit
): Job = scope.launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block = block).onDestroy(this)

fun <T> LifecycleOwner.asyncBackgroundLazy(
	scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
	block: suspend CoroutineScope.() -> T
): Deferred<T> = scope.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block = block).onDestroy(this)

fun LifecycleOwner.launchMain(
	scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
	block: suspend CoroutineScope.() -> Unit
): Job = scope.launch(Dispatchers.Main, block = block).onDestroy(this)

fun <T> LifecycleOwner.asyncMain(
	scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
	block: suspend CoroutineScope.() -> T
): Deferred<T> = scope.async(Dispatchers.Main, block = block).onDestroy(this)

fun LifecycleOwner.launchMainLazy(
	scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
	block: suspend CoroutineScope.() -> Unit
): Job = scope.launch(Dispatchers.Main, CoroutineStart.LAZY, block = block).onDestroy(this)

fun <T> LifecycleOwner.asyncMainLazy(
	scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
	block: suspend CoroutineScope.() -> T
): Deferred<T> = scope.async(Dispatchers.Main, CoroutineStart.LAZY, block = block).onDestroy(this)
