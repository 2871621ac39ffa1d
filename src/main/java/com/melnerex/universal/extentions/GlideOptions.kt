package com.melnerex.universal.extentions

import com.bumptech.glide.request.RequestOptions
import com.melnerex.universal.glidetransform.GlideRoundTransform

/**
 * Glide options for the app's rounded-corner pictures (the 5-dp corners of its grid cells).
 */
fun getGlideRoundTransformOptions(): RequestOptions = RequestOptions().transform(GlideRoundTransform(5))
