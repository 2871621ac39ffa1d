/*
 * Contract for putting loaded ad objects into a given parent ViewGroup.
 */
package com.melnerex.universal.business.ad.x.core

import android.view.ViewGroup

interface AdViewTransformer {
    fun attachToView(data: List<Any>, parent: ViewGroup)
}
