/*
 * Helpers that run work on the main thread or on Dispatchers.IO, either suspending until it ends
 * or starting it as a Job or Deferred. The free functions default to DEFAULT_COROUTINE_SCOPE, a
 * GlobalScope with a name and LoggingExceptionHandler, while the CoroutineScope extensions use
 * their receiver. The Lazy forms start with CoroutineStart.LAZY. The main-or-background test
 * compares the current Looper with the main one.
 */
package com.melnerex.universal.extentions

import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

//region Exception Handling
val LoggingExceptionHandler: LoggingHandler by lazy { LoggingHandler() }


//endregion

//region Coroutine Scopes

val DEFAULT_COROUTINE_SCOPE: CoroutineScope by lazy { GlobalScope + CoroutineName("background") + LoggingExceptionHandler }

/**
 * The IO dispatcher suits blocking calls, so every background helper here may block its thread.
 */
val DEFAULT_DISPATCHER: CoroutineDispatcher by lazy { Dispatchers.IO }

//endregion

//region Thread Utilities
fun isInBackgroundThread(): Boolean = Looper.myLooper() != Looper.getMainLooper()
//endregion

//region Coroutine Operations
suspend fun suspendOnMain(runnable: Runnable) {
    // Already on main, so it runs inline with no dispatch and no suspension.
    if (isMainThread()) {
        runnable.run()
        return
    }
    // From any other thread, the caller suspends until the runnable has finished on the main
    // dispatcher, and any exception it throws is rethrown here.
    withContext(Dispatchers.Main) {
        runnable.run()
    }
}

/**
 * Always switches to the IO dispatcher, even when already off the main thread.
 */
suspend fun suspendOnBackground(runnable: Runnable) {
    withContext(DEFAULT_DISPATCHER) {
        runnable.run()
    }
}

suspend fun <T> suspendOnBackground(runnable: suspend CoroutineScope.() -> T): T {
    // Suspends until the block finishes, then returns its result. Exceptions are rethrown to the
    // caller.
    return withContext(DEFAULT_DISPATCHER, runnable)
}

/**
 * Returns the block's result and rethrows its exception, like the block form of
 * suspendOnBackground.
 */
suspend fun <T> suspendOnMain(runnable: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main, runnable)
}

fun runOnBackground(runnable: Runnable) {
    // Threads with no Looper count as background too, so the runnable runs inline on the caller.
    // Otherwise it is launched fire-and-forget and this returns before it runs.
    if (!isInBackgroundThread()) {
        // Because this uses the global default scope, the job is tied to no caller, and a failure
        // only reaches LoggingExceptionHandler.
        launchBackground {
            runnable.run()
        }
    } else {
        runnable.run()
    }
}

/**
 * Adapts a lambda to the Runnable overload, with the same choice between running inline and
 * launching.
 */
fun runOnBackground(runnable: () -> Unit) {
    runOnBackground(Runnable { runnable() })
}

/**
 * The job belongs to the receiver scope, so it is cancelled with that scope and its failure goes
 * to that scope.
 */
fun CoroutineScope.launchOnBackground(block: suspend CoroutineScope.() -> Unit) =
    launch(DEFAULT_DISPATCHER, block = block)


/**
 * The default scope is global and is never cancelled with any screen or component, so cancel the
 * returned Job yourself. Uncaught exceptions from launch go to LoggingExceptionHandler.
 */
fun launchBackground(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
) =
    scope.launch(DEFAULT_DISPATCHER, block = block)

/**
 * The Deferred is a child of the receiver: a failure is held in it and also cancels the scope's
 * job, unless that scope uses a SupervisorJob.
 */
fun <T> CoroutineScope.asyncOnBackground(block: suspend CoroutineScope.() -> T) =
    async(DEFAULT_DISPATCHER, block = block)

/**
 * With async, exceptions are held in the Deferred and rethrown from await, not only logged.
 */
fun <T> asyncBackground(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T) =
    scope.async(DEFAULT_DISPATCHER, block = block)

/**
 * Does nothing until start() or join() is called on the returned Job.
 */
fun CoroutineScope.launchOnBackgroundLazy(block: suspend CoroutineScope.() -> Unit) =
    launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)

/**
 * LAZY means the block does not run until start, join or await is called. An unstarted job never
 * runs.
 */
fun launchBackgroundLazy(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit) =
    scope.launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)

fun <T> CoroutineScope.asyncOnBackgroundLazy(block: suspend CoroutineScope.() -> T) =
    async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)

/**
 * For example, asyncBackgroundLazy { load() }.await() starts the block on IO at the await and
 * suspends there until it returns.
 */
fun <T> asyncBackgroundLazy(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,  block: suspend CoroutineScope.() -> T) =
    scope.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)

/**
 * Returns at once; the block runs when the main thread takes the dispatch.
 */
fun CoroutineScope.launchOnMain(block: suspend CoroutineScope.() -> Unit) =
    launch(Dispatchers.Main, block = block)
/**
 * Needs Dispatchers.Main, so it is only usable where a main dispatcher is available.
 */
fun launchMain(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,  block: suspend CoroutineScope.() -> Unit) =
    scope.launch(Dispatchers.Main, block = block)

/**
 * await() returns the block's result or rethrows its exception.
 */
fun <T> CoroutineScope.asyncOnMain(block: suspend CoroutineScope.() -> T) =
    async(Dispatchers.Main, block = block)

/**
 * This runs on the global scope, so the block can still run after the screen that asked for it is
 * gone, unless the Deferred is cancelled.
 */
fun <T> asyncMain(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T) =
    scope.async(Dispatchers.Main, block = block)

fun CoroutineScope.launchOnMainLazy(block: suspend CoroutineScope.() -> Unit) =
    launch(Dispatchers.Main, CoroutineStart.LAZY, block)

fun launchMainLazy(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,  block: suspend CoroutineScope.() -> Unit) =
    scope.launch(Dispatchers.Main, CoroutineStart.LAZY, block)

fun <T> CoroutineScope.asyncOnMainLazy(block: suspend CoroutineScope.() -> T) =
    async(Dispatchers.Main, CoroutineStart.LAZY, block)

fun <T> asyncMainLazy(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,  block: suspend CoroutineScope.() -> T) =
    scope.async(Dispatchers.Main, CoroutineStart.LAZY, block)
//endregion
