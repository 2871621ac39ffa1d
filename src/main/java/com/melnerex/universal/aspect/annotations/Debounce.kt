/*
 * Declares a debounce marker whose value is the window, 400 by default, during which repeated
 * responses are meant to be ignored; RUNTIME retention lets reflection read it.
 */
package com.melnerex.universal.aspect.annotations

import androidx.annotation.Keep

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/********************************************
 * 防抖处理[设置多长时间内不重复响应]
 ********************************************
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
        AnnotationTarget.CLASS
        , AnnotationTarget.FILE
        , AnnotationTarget.FUNCTION
        , AnnotationTarget.PROPERTY_GETTER
        , AnnotationTarget.PROPERTY_SETTER
        , AnnotationTarget.CONSTRUCTOR
)
@Keep
annotation class Debounce(
        val value: Long = 400L
)
