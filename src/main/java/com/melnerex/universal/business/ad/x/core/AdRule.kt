package com.melnerex.universal.business.ad.x.core

/**
 * A filter on the stored ads of one type: true keeps the ad.
 */
typealias AdRule<T> = (ClassStore<T>, Ad<T>) -> Boolean
