/*
 * Shows views as bottom-anchored dialogs and builds a share sheet whose four targets hand the
 * share to ShareUtils. customDialog shows any view as a full-width bottom dialog and wires its
 * close button. shareDialog inflates the share layout, attaches one shared click listener to the
 * four targets and passes the view to customDialog. The object-wide shareTime throttles taps
 * across every share dialog. A private Validator rotates through two ad code ids, asking an
 * AdStore for one feed ad per id until a non-empty list comes back.
 */
package com.melnerex.desktop.control

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.sharesdk.framework.PlatformActionListener
import com.melnerex.universal.widget.MyDialog
import com.melnerex.desktop.R
import com.melnerex.desktop.module.channel.news.list.detail.NewsDetailControl
import com.melnerex.desktop.utils.ShareListen
import com.melnerex.desktop.utils.ShareUtils
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.Validator
import com.melnerex.universal.extentions.NoNullSp
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.toast

object ViewControl {
    private val dialogValidator by lazy { DialogValidator() }
    /**
     * Shows the dialog before touching its window, then sets bottom gravity and full width on the
     * window attributes. The view must contain a view with the close id, or the lookup fails.
     */
    fun customDialog(activity: Context, view: View): MyDialog {
        val dialog = MyDialog(activity, R.style.transparent_dialog)
        dialog.setView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val window = dialog.window!!
        val attr = window.attributes
        attr.gravity = Gravity.BOTTOM
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = attr
        view.findViewById<View>(com.yshx.wukong.R.id.close).setOnClickListener {
            dialog.cancel()
        }
        return dialog
    }

    /**
     * Epoch millis of the last accepted share tap. It is shared by every dialog this object
     * creates, so a tap in a new dialog within 5 s of one in an older dialog is also dropped.
     */
    var shareTime = 0L
    fun shareDialog(
        context: Activity,
        titleStr: String,
        content: String,
        urlStr: String,
        image: String,
        listener: PlatformActionListener,
        listener1: ShareListen
    ): MyDialog {
        var dialog: MyDialog? = null
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null)
        val vWx = view.findViewById<View>(R.id.shareto_wx)
        val vTimeline = view.findViewById<View>(R.id.shareto_pyq)
        val vQQ = view.findViewById<View>(R.id.shareto_qq)
        val vQQKJ = view.findViewById<View>(R.id.shareto_qqkj)
        val onClickListener = View.OnClickListener { v ->
            // Clicks within 5 seconds of the last share are ignored
            if (System.currentTimeMillis() - shareTime < 5000) {
                return@OnClickListener
            }
            shareTime = System.currentTimeMillis()

            // Type 0 or 1 selects WeChat or its timeline in shareWxOrPyq. Each branch closes the
            // dialog before starting the share.
            when (v?.id) {
                R.id.shareto_wx -> {
                    if (NewsDetailControl.isShow) {
                        toast("正在分享...")
                        dialog?.cancel()
                        ShareUtils.shareWxOrPyq(context, 0, titleStr, content, urlStr, image, listener, listener1)
                    } else {
                        toast("您分享过于频繁，请稍后再试")

                    }
                }
                R.id.shareto_pyq -> {
                    if (NewsDetailControl.isShow) {
                        toast("正在分享...")
                        dialog?.cancel()
                        ShareUtils.shareWxOrPyq(context, 1, titleStr, content, urlStr, image, listener, listener1)
                    } else {
                        toast("您分享过于频繁，请稍后再试")

                    }
                }
                R.id.shareto_qq -> {
                    if (NewsDetailControl.isShow) {
                        toast("正在分享...")
                        dialog?.cancel()
                        ShareUtils.shareQQ(titleStr, content, urlStr, image, "", null, listener)
                    } else {
                        toast("您分享过于频繁，请稍后再试")

                    }
                }
                R.id.shareto_qqkj -> {
                    if (NewsDetailControl.isShow) {
                        toast("正在分享...")
                        dialog?.cancel()
                        ShareUtils.shareQQSpace(titleStr, content, urlStr, image, "", null, listener)
                    } else {
                        toast("您分享过于频繁，请稍后再试")
                    }
                }
            }
        }
        vWx.setOnClickListener(onClickListener)
        vTimeline.setOnClickListener(onClickListener)
        vQQ.setOnClickListener(onClickListener)
        vQQKJ.setOnClickListener(onClickListener)
        dialog = customDialog(context, view)

        return dialog
    }

    private class DialogValidator : Validator {
        var ids = arrayOf(
            R.string.csj_news_detail_list_1_codeid,
            R.string.csj_news_list_1_codeid
        )
        /**
         * The rotation position is held by NoNullSp under the key dialog_ad_id_index, and the last
         * argument is its default.
         */
        var index by NoNullSp(
            { "dialog_ad_id_index" },
            Int::class.javaObjectType,
            (Math.random() * ids.size - 1).toInt()
        )

        // Returns the current id index and advances it, wrapping back to 0 when out of range
        private fun getIdIndex(): Int {
            if (index < 0 || index >= ids.size) {
                index = 0
            }
            // Post-increment returns the current slot and stores the next one. For example, index
            // 1 returns 1 and stores 2, which the next call resets to 0.
            return index++
        }

        // Tries the next ad ids while no feed ad has been found
        override fun validate(store: AdStore): List<Any> {
            var list = store.get(TTFeedAd::class.java, getString(ids[getIdIndex()]), 1)
            // ids.indices minus 1 drops the element 1 from the range, leaving size - 1 entries.
            // With two ids that means one retry, so at most two ids are tried in total.
            for (n in ids.indices - 1) {
                if (list.isEmpty()) {
                    list = store.get(TTFeedAd::class.java, getString(ids[getIdIndex()]), 1)
                }
            }
            return list
        }
    }
}
