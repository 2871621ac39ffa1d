/*
 * Handles withdraw-screen clicks through DebounceAspect. onClick calls invoke, which builds a join
 * point and a ClickBodyClosure. It hands these, with the Debounce annotation, to the aspect, which
 * decides whether to proceed into invokeBody. invokeBody opens the Alipay editor if the zfb layout
 * is selected, otherwise the WeChat editor if wx is selected, otherwise does nothing. The static
 * join point part is built once in the companion init, and the annotation is looked up on the
 * first click and cached.
 */
package com.melnerex.desktop.mvp.view.activity

import android.view.View
import android.widget.LinearLayout

import com.melnerex.desktop.R
import com.melnerex.universal.aspect.DebounceAspect
import com.melnerex.universal.aspect.annotations.Debounce

import org.aspectj.lang.Aspects
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * 提现界面点击监听器
 */
class WithdrawClickListener(private val activity: WithdrawActivity)
    :View.OnClickListener {
    override fun onClick(view: View) {
        invoke(view)
    }

    // 交给 DebounceAspect 执行防抖, 实际逻辑在 invokeBody 中
    @Debounce(800L)
    fun invoke(view: View) {
        val point = Factory.makeJP(clickJoinPoint, this, this, view)
        val aspect = Aspects.aspectOf(DebounceAspect::class.java)
        val os = arrayOf<Any?>(this, view, point)
        val proceedingPoint: ProceedingJoinPoint = ClickBodyClosure(os).linkClosureAndJoinPoint(69648)
        // The annotation is read by reflection on the first click only and kept in the companion,
        // so all instances share it.
        var annotation = debounceAnnotation
        if (annotation == null) {
            // 按方法名反射读取防抖注解
            annotation = WithdrawClickListener::class.java.getDeclaredMethod("invoke", View::class.java)
                .getAnnotation(Debounce::class.java)
            debounceAnnotation = annotation
        }
        aspect.debounce(proceedingPoint, annotation as Debounce)
    }

    companion object {
        // 一个对象静态变量
        @JvmField
        var clickJoinPoint: JoinPoint.StaticPart? = null

        @JvmStatic
        fun invokeBody(o: WithdrawClickListener, view: View, point: JoinPoint) {
            val zfb = o.activity.findViewById<LinearLayout>(R.id.zfb)
            if (zfb.isSelected) {
                // 跳转去支付宝认证界面
                o.activity.modifyAlipayInfo()
            }else {
                val wx = o.activity.findViewById<LinearLayout>(R.id.wx)
                if (wx.isSelected) {
                    // 跳转去微信认证界面
                    o.activity.modifyWetchatPayInfo()
                }
            }

        }

        // -----------------------一个静态代码块-----------------------------
        init {
            preClinit()
        }

        // 建议方法的切点
        private fun preClinit() {
            // This must run before any click, because invoke passes clickJoinPoint to
            // Factory.makeJP. The companion init ensures it does.
            var factory = Factory("WithdrawActivity.kt", WithdrawClickListener::class.java)
            clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "com.melnerex.desktop.mvp.view.activity.WithdrawActivity\$init\$3",
                "android.view.View", "it", "", "void"),546)
        }

        private var debounceAnnotation: Annotation? = null
    }
}
