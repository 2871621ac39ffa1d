/*
 * Marks code to be left without try/catch wrapping. SOURCE retention means the annotation is
 * dropped at compile time, so only source-level tools can see it and reflection never finds it.
 */
package com.melnerex.universal.aspect.annotations

import androidx.annotation.Keep

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/********************************************
 * 忽略try...catch...
 ********************************************
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
        AnnotationTarget.CLASS
        , AnnotationTarget.FILE
        , AnnotationTarget.FUNCTION
        , AnnotationTarget.PROPERTY_GETTER
        , AnnotationTarget.PROPERTY_SETTER
        , AnnotationTarget.CONSTRUCTOR
)
@Keep
annotation class IgnoreException
