package com.melnerex.universal.finder

/**
 * A test on one value, for the finders' filters.
 */
fun interface Predicate<T> {
    /**
     * t may be null, so a test must handle null.
     */
    fun test(t: T?): Boolean
}
