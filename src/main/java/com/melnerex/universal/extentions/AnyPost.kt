package com.melnerex.universal.extentions

/*
 * post / postDelayed for callers that are no LifecycleOwner (the data managers, the news API):
 * the runnable runs later on the main thread, with no lifecycle to cancel it.
 */
fun Any.post(runnable: () -> Unit) {
    // The receiver is not used; it only makes the call available on any object.
    mainHandler.post(runnable)
}

fun Any.postDelayed(delay: Long, runnable: () -> Unit) {
    mainHandler.postDelayed(runnable, delay)
}
