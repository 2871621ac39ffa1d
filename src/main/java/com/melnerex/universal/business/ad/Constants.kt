/*
 * Declares ON_CSJ_MODEL_AD_CLICKED, a string constant whose value repeats its own name.
 */
package com.melnerex.universal.business.ad

const val ON_CSJ_MODEL_AD_CLICKED = "ON_CSJ_MODEL_AD_CLICKED"
