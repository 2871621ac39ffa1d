/*
 * Runtime marker whose required string names the Umeng statistics event. It has no default, so
 * every use site must supply one, and @Keep protects it from shrinking.
 */
package com.melnerex.universal.aspect.annotations

import androidx.annotation.Keep

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/********************************************
 * 友盟统计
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
annotation class MobclickEvent(
        val value: String
)
