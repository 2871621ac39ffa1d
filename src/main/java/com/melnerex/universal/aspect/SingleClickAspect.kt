/*
 * Drops calls to SingleClick-annotated methods that come within 600 ms of the last call that ran.
 * The timestamp is one static shared by all annotated methods, so any call that runs blocks every
 * other annotated method too. Blocked calls do not move the timestamp.
 */
package com.melnerex.universal.aspect

import com.melnerex.universal.extentions.loge
import com.melnerex.universal.other.Common
import java.util.Calendar
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

@Aspect
class SingleClickAspect {

    @Around("methodAnnotated()")
    fun aroundJoinPoint(joinPoint: ProceedingJoinPoint) {
        val calendar = Calendar.getInstance()
        val currentTime = calendar.timeInMillis
        // With a run at t, a call at t+500 is dropped and one at t+700 runs.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            // Logs only in debug builds.
            if (Common.isDebug) loge("currentTime:$currentTime")
            lastClickTime = currentTime
            joinPoint.proceed()
        }
    }

    @Pointcut("execution(@com.melnerex.universal.aspect.annotations.SingleClick * *(..))")
    fun methodAnnotated() {

    }

    companion object {
        var lastClickTime = 0L
        const val MIN_CLICK_DELAY_TIME = 600
    }
}
