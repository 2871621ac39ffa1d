/*
 * Runtime marker for reporting non-crash errors, such as API failures. msg has a default text, so
 * use sites may omit it; it targets the same places as the other markers.
 */
package com.melnerex.universal.aspect.annotations

import androidx.annotation.Keep

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/********************************************
 * 推送非崩溃型错误,如:接口异常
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
annotation class PushError(
        val msg:String = "非崩溃型异常"
)
