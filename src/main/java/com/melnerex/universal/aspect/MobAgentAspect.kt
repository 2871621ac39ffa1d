/*
 * Wraps annotated methods to record events, report failures, or swallow exceptions. Each advice
 * matches its own annotation, and the annotation's values are bound as advice parameters.
 */
package com.melnerex.universal.aspect

import com.melnerex.universal.aspect.annotations.MobclickEvent
import com.melnerex.universal.aspect.annotations.PushError
import com.melnerex.universal.extentions.mock
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

/**
 * 事件打点、异常上报与忽略异常的切面
 */
@Aspect
class MobAgentAspect {
    /**
     * Runs after the method finishes, whether it returned or threw; errors from mock are
     * swallowed.
     */
    @After("pointEvent(event)")
    fun pushEvent(point: JoinPoint, event: MobclickEvent) {
        runCatching {
            mock(event.value)
        }
    }

    @Around("pointError(error)")
    fun pushError(point: ProceedingJoinPoint, error: PushError) = runCatching {
        point.proceed()
    }.onFailure {
        it?.also { exception ->
            val e = Throwable(error.msg + "==============" + exception.message, exception)
            // Copies the stack trace so the report points at the failing method, not at this
            // advice.
            e.stackTrace = exception.stackTrace
            e.printStackTrace()
            mock(e)
        }
    }.getOrNull()


    /**
     * Prints any exception and returns null in place of the method's result.
     */
    @Around("pointIgnore()")
    fun ignoreException(point: ProceedingJoinPoint) = runCatching {
        point.proceed()
    }.onFailure {
        it.printStackTrace()
    }.getOrNull()

    @Pointcut(
        "execution(@com.melnerex.universal.aspect.annotations.PushError * *(..))" +
                "&& @annotation(error)"
    )
    fun pointError(error: PushError) {
    }

    @Pointcut(
        "execution(@com.melnerex.universal.aspect.annotations.MobclickEvent * *(..))" +
                " && @annotation(event)"
    )
    fun pointEvent(event: MobclickEvent) {
    }

    @Pointcut(
        "execution(@com.melnerex.universal.aspect.annotations.IgnoreException * *(..))"
    )
    fun pointIgnore() {
    }

}
