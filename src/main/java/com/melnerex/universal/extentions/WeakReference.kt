/*
 * Wraps values in weak references and lets a coroutine read one back, treating a collected
 * referent as cancellation.
 */
package com.melnerex.universal.extentions

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

fun <T> T.weakRef(): WeakReference<T> {
    return WeakReference(this)
}

fun <T> weakRef(initializer: () -> T): WeakReference<T> {
    return initializer().weakRef()
}

/**
 * Resumes at once with the referent; if it was collected, throws CancellationException so the
 * caller stops as if cancelled.
 */
suspend operator fun <T> WeakReference<T>.invoke(): T {
    return suspendCoroutine { continuation ->
        val value = get()
        if (value != null) {
            continuation.resume(value)
        } else {
            continuation.resumeWithException(CancellationException())
        }
    }
}
