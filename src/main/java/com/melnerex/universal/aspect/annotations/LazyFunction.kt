/*
 * Function-only marker with no parameters, kept at run time so reflection on a method can detect
 * it; unlike most siblings it has no @Keep.
 */
package com.melnerex.universal.aspect.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/********************************************
 * 在函数体内首行增加[if(目标.isInitializd) return]
 ********************************************
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(
        AnnotationTarget.FUNCTION
)
annotation class LazyFunction
