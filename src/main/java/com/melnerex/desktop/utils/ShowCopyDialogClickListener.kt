/*
 * Click handler for the copy dialog, whose body runs only through DebounceAspect. onClick calls
 * invoke, which builds a join point and wraps the listener, view and point in
 * ShowCopyDialogAjcClosure. It then passes the closure with the cached @Debounce annotation to
 * aspect.debounce. When the aspect proceeds, invokeAroundBody0 copies the text to the clipboard
 * and opens the app chosen by type.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.melnerex.universal.aspect.DebounceAspect
import com.melnerex.universal.aspect.annotations.Debounce
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import org.aspectj.lang.Aspects
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

/**
 * mode supplies the copied content and link, and type picks the target: "qq", "wx", "pyq" or
 * "qq_zone". Any other type only copies.
 */
internal class ShowCopyDialogClickListener(private val mode: InvitationShareDTO, private val type: String) : View.OnClickListener {
    override fun onClick(it: View) {
        invoke(it)
    }

    // Routed through the debounce aspect, which then runs invokeAroundBody0
    @Debounce
    fun invoke(it: View) {
        val point = Factory.makeJP(ajcTjp0, this, this, it)
        // The aspect instance ajc gives DebounceAspect, looked up at run time (kotlinc compiles before ajc weaves)
        val aspect = Aspects.aspectOf(DebounceAspect::class.java)
        // The array order must match the casts in ShowCopyDialogAjcClosure.run: listener, view,
        // then join point.
        val proceedingPoint = ShowCopyDialogAjcClosure(arrayOf(this, it, point)).linkClosureAndJoinPoint(69648)
        var annotation = ajcAnno0
        // The annotation is read by reflection on the first click and cached in ajcAnno0 for later
        // clicks.
        if (annotation == null) {
            annotation = ShowCopyDialogClickListener::class.java.getDeclaredMethod("invoke", View::class.java)
                .getAnnotation(Debounce::class.java)
            ajcAnno0 = annotation
        }
        aspect.debounce(proceedingPoint, annotation as Debounce)
    }

    companion object {
        private var ajcAnno0: Annotation?
        private lateinit var ajcTjp0: JoinPoint.StaticPart

        init {
            ajcAnno0 = null
        }
        private fun ajcPreClinit() {
            val factory: Factory = Factory("ShareUtils.kt", ShowCopyDialogClickListener::class.java)
            ajcTjp0 = factory.makeSJP("method-execution", factory.makeMethodSig("11", "invoke", "com.melnerex.desktop.utils.ShareUtils\$showCopyDialog\$1", "android.view.View", "it", "", "void"), 747)
        }

        fun invokeAroundBody0(listener: ShowCopyDialogClickListener, it: View, joinPoint: JoinPoint) {
            toast("正在分享...")
            ShareUtils.copyDialog.cancel()
            val cmb: ClipboardManager = ActivityStackManager.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clipboard text is content and link on two lines; for example, content "Hi" and
            // link "x" give "Hi\nx", and a null field is copied as the text "null".
            cmb.setPrimaryClip(ClipData.newPlainText(null, listener.mode.content + "\n" + listener.mode.linkUrl))
            // The "wx" and "pyq" cases behave alike, and both, like "qq", also schedule
            // postSuccessDelayed, while "qq_zone" instead calls shareQQSpace with empty fields.
            when (listener.type) {
                "qq" -> {
                    ShareUtils.isShareWx = false
                    ShareUtils.jumpQQ()
                    ShareUtils.postSuccessDelayed()
                }
                "wx" -> {
                    ShareUtils.isShareWx = true
                    ShareUtils.jumpWx()
                    ShareUtils.postSuccessDelayed()
                }
                "pyq" -> {
                    ShareUtils.isShareWx = true
                    ShareUtils.jumpWx()
                    ShareUtils.postSuccessDelayed()
                }
                "qq_zone" -> {
                    ShareUtils.isShareWx = false
                    ShareUtils.shareQQSpace("", "", "", "", "", null, ShareUtils.platActListener)
                }
            }
        }

        init {
            ajcPreClinit()
        }
    }
}
