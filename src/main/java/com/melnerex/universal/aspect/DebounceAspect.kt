/*
 * Debounces every method annotated with Debounce, keyed by method signature, so all instances
 * share one timestamp per method. A call runs when its method has no stored time or when more than
 * the annotation's milliseconds have passed since the stored time. Blocked calls still refresh
 * that time.
 */
package com.melnerex.universal.aspect

import androidx.collection.LruCache
import com.melnerex.universal.aspect.annotations.Debounce
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.Signature
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.annotation.Pointcut

/**
 * description: 防抖注解实现类
 */
@Aspect
class DebounceAspect {
    /**
     * Holds up to 1024 signatures; an evicted method is treated as never called and runs on its
     * next call.
     */
    private val cache: LruCache<Signature, Long> by lazy {
        LruCache<Signature, Long>(1024)
    }
    /**
    description: 每点击一次时候先看缓存里面有没有，如果有这计算出时间差，如果时间差大于改注解设置的时间，则允许执行点击功能
     */
    @Around("debounce(debounce)")
    @Synchronized
    fun debounce(point: ProceedingJoinPoint, debounce: Debounce) = runCatching {
        val key = point.signature
        val value = cache[key]
        if (value == null) {
            cache.put(key, System.currentTimeMillis())
            point.proceed()
        } else {
            val time = System.currentTimeMillis() - value
            // With value 500 and calls at 0, 300 and 900 ms: 0 runs, 300 is blocked and stores
            // 300, and 900 runs because 600 > 500.
            if (time > debounce.value) {
                val result = point.proceed()
                cache.put(key, System.currentTimeMillis())
                result ?: cache.put(key, System.currentTimeMillis())
            } else {
                cache.put(key, System.currentTimeMillis())
            }
        }
    }.getOrThrow()

    @Pointcut("execution(@com.melnerex.universal.aspect.annotations.Debounce * *(..))" +
            "&& @annotation(debounce)")
    fun debounce(debounce: Debounce) {

    }
}
