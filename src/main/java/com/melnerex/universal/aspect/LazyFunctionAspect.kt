/*
 * Lets annotated methods run at most once per 2000 ms. The last-run time is one static shared by
 * every annotated method, so a call to any of them blocks all others.
 */
package com.melnerex.universal.aspect

import java.util.Calendar
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

/**
 * description: 注解方法在 MIN_CLICK_DELAY_TIME 毫秒内只执行一次
 */
@Aspect
class LazyFunctionAspect {

    @Around("methodAnnotated()")
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint) {
        val calendar = Calendar.getInstance()
        val currentTime = calendar.timeInMillis
        // Only calls that run update the time: runs at t, blocks at t+1500, runs at t+2100.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            // The method's return value is dropped.
            joinPoint.proceed()
        }
    }

    @Pointcut("execution(@com.melnerex.universal.aspect.annotations.LazyFunctionAspect * *(..))")
    fun methodAnnotated() {

    }

    companion object {
        var lastClickTime = 0L
        const val MIN_CLICK_DELAY_TIME = 2000
    }
}
