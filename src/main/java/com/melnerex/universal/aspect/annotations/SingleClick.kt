/*
 * Function-only runtime marker with no parameters; unlike Debounce it takes no interval value.
 */
package com.melnerex.universal.aspect.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/********************************************
 * 无间隔防抖监听
 ********************************************
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
       AnnotationTarget.FUNCTION
)
annotation class SingleClick
