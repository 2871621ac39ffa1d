package prinotix.client.infrastructure

import android.os.Looper
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

val LoggingExceptionHandler by lazy { LoggingHandler() }
/**
 * GlobalScope is never cancelled, so jobs started here outlive any screen or component. The
 * handler only sees uncaught failures from launch; async failures stay inside the Deferred until
 * awaited.
 */
val DEFAULT_COROUTINE_SCOPE by lazy { GlobalScope + CoroutineName("background") + LoggingExceptionHandler }

/**
 * Every background launcher in this file runs on this IO pool, so CPU-heavy blocks share threads
 * with blocking IO.
 */
val DEFAULT_DISPATCHER by lazy { Dispatchers.IO }

fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
/**
 * A thread with no Looper also counts as background here, so worker threads without a Looper pass
 * this check.
 */
fun isInBackgroundThread() = Looper.myLooper() != Looper.getMainLooper()

// Suspends runnable on UI thread; runs it directly when already there
suspend fun suspendOnMain(runnable: Runnable) {
    // The direct call skips dispatching, so the runnable runs before this function returns, with
    // no suspension point.
    if (isMainThread()) {
        runnable.run()
    } else {
        withContext(Dispatchers.Main) {
            runnable.run()
        }
    }
}

// Suspends runnable on background thread
suspend fun suspendOnBackground(runnable: Runnable) {
    // No current-thread shortcut here: it always switches to DEFAULT_DISPATCHER, even when already
    // on a background thread.
    withContext(DEFAULT_DISPATCHER) {
        runnable.run()
    }
}

// Suspends block on background thread and returns its result
suspend fun <T> suspendOnBackground(block: suspend CoroutineScope.() -> T): T {
    return withContext(DEFAULT_DISPATCHER, block)
}

// Suspends block on UI thread and returns its result
suspend fun <T> suspendOnMain(block: suspend CoroutineScope.() -> T): T {
    // Unlike the Runnable overload, there is no main-thread check; withContext decides whether to
    // dispatch.
    return withContext(Dispatchers.Main, block)
}

//-----------------------------------------------------------
// Coroutine launchers
//-----------------------------------------------------------
// ...Background / ...OnBackground use DEFAULT_DISPATCHER, ...Main / ...OnMain use Dispatchers.Main.

// syntax
// launch... {something} -> launch coroutine without result (work with side effects). Return Job
// async... {something} -> launch coroutine with result. Return Deferred
// ...Lazy -> coroutine is started lazily
// ...On... -> extension on the receiver scope, otherwise the scope is passed (DEFAULT_COROUTINE_SCOPE by default)

// Runs runnable on background thread; runs it directly when already there
fun runOnBackground(runnable: Runnable): Unit = if (!isInBackgroundThread()) {
    // Runs asynchronously: the caller returns before the runnable runs, and a throw goes to
    // LoggingExceptionHandler, not to the caller.
    launchBackground { runnable.run() }
    // Discards the Job so both branches of the expression are Unit.
    Unit
} else {
    // Runs synchronously on the calling thread, so exceptions reach the caller here, unlike the
    // launched branch.
    runnable.run()
}

// Runs lambda as runnable on background thread
fun runOnBackground(runnable: () -> Unit): Unit = runOnBackground(Runnable { runnable() })

// Launches block on background thread
fun launchBackground(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(DEFAULT_DISPATCHER, block = block)

// Launches block on background thread
fun CoroutineScope.launchOnBackground(block: suspend CoroutineScope.() -> Unit) =
    this.launch(DEFAULT_DISPATCHER, block = block)

// Async block on background thread
fun <T> asyncBackground(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = scope.async(DEFAULT_DISPATCHER, block = block)

// Async block on background thread
fun <T> CoroutineScope.asyncOnBackground(block: suspend CoroutineScope.() -> T): Deferred<T> =
    this.async(DEFAULT_DISPATCHER, block = block)

// Lazy block on background thread
fun launchBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block = block)

// Lazy block on background thread
fun CoroutineScope.launchOnBackgroundLazy(block: suspend CoroutineScope.() -> Unit) =
    this.launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block = block)

// Lazy async block on background thread
fun <T> asyncBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = scope.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block = block)

// Lazy async block on background thread
fun <T> CoroutineScope.asyncOnBackgroundLazy(block: suspend CoroutineScope.() -> T): Deferred<T> =
    this.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block = block)


// Launches block on UI thread
fun launchMain(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(Dispatchers.Main, block = block)

// Launches block on UI thread
fun CoroutineScope.launchOnMain(block: suspend CoroutineScope.() -> Unit) =
    this.launch(Dispatchers.Main, block = block)

// Async block on UI thread
fun <T> asyncMain(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = scope.async(Dispatchers.Main, block = block)

// Async block on UI thread
fun <T> CoroutineScope.asyncOnMain(block: suspend CoroutineScope.() -> T): Deferred<T> =
    this.async(Dispatchers.Main, block = block)

// Lazy block on UI thread
fun launchMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
) = scope.launch(Dispatchers.Main, CoroutineStart.LAZY, block = block)

// Lazy block on UI thread
fun CoroutineScope.launchOnMainLazy(block: suspend CoroutineScope.() -> Unit) =
    this.launch(Dispatchers.Main, CoroutineStart.LAZY, block = block)

// Lazy async block on UI thread
fun <T> asyncMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = scope.async(Dispatchers.Main, CoroutineStart.LAZY, block = block)

// Lazy async block on UI thread
fun <T> CoroutineScope.asyncOnMainLazy(block: suspend CoroutineScope.() -> T): Deferred<T> =
    this.async(Dispatchers.Main, CoroutineStart.LAZY, block = block)
