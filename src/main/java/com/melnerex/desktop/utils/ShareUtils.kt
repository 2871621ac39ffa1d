/*
 * Builds and sends social shares through ShareSDK and shows the dialogs that offer them. The
 * public share methods pick a ShareSDK platform and pass it to doWx, doQQ or doWxXt. Each of those
 * fills a Platform.ShareParams as a web-page or image share and calls share on it. shareWxOrPyq
 * can instead go through the RePlugin plugin "share_assistant", then wait for the success and
 * error broadcasts on one shared receiver, which destroy releases. State lives in the object
 * between calls: the current dialogs, invitationShareInfo, the flags, and shareFrom, which
 * templateShare sets and postSuccessDelayed reads.
 */
package com.melnerex.desktop.utils

import prinotix.client.models.InvitationShareDTO
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.Glide
import com.qihoo360.replugin.RePlugin
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.universal.extentions.getString
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.postDelayed
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager

object ShareUtils {
    internal var isShareWx = false

    /**
     * Both action names are the application package name plus a suffix, and registerShareListener
     * filters on exactly these two. They are built when the object is first initialized, so
     * ActivityStackManager must already hold an application context by then.
     */
    internal var WECHAT_SHARE_SUCCESS = ActivityStackManager.getApplicationContext().packageName + ".share.success"
    internal var WECHAT_SHARE_ERROR = ActivityStackManager.getApplicationContext().packageName + ".share.error"

    /**
     * At most one receiver is kept here. registerShareListener unregisters the old one before
     * replacing it, and destroy unregisters it and sets this back to null.
     */
    private var mShareReceiver: BroadcastReceiver? = null

    /**
     * Single shared listener instances, created once with the object and reused by every caller
     * that takes them.
     */
    internal val platActListener = PlatActListener()
    internal val shareListener = ShareListenerImpl()

    /**
     * shareDialog and copyDialog are lateinit. Reading either before showShareDialog or
     * showCopyDialog has run throws UninitializedPropertyAccessException. Each of those calls
     * replaces the reference with a new dialog.
     */
    internal var qRCodeDialog: AlertDialog? = null
    internal lateinit var shareDialog: AlertDialog
    internal lateinit var copyDialog: AlertDialog

    var invitationShareInfo: InvitationShareDTO? = null      //邀请分享信息
    /**
     * Holds the source passed to templateShare. postSuccessDelayed reads it to choose the delayed
     * follow-up, so it must be set before a share completes.
     */
    internal var shareFrom = 0
    internal var isClickShareDialog = false    //是否打开了微信或qq分享弹窗

    /**
     * The outcome is not returned; it comes back only through the listener attached to the
     * platform before authorize is called.
     */
    fun loginOther(name: String, listener: PlatformActionListener) {
        val plat = ShareSDK.getPlatform(name)
        plat.platformActionListener = listener
        plat.authorize()
    }

    /**
     * shareQQ and shareQQSpace differ only in the platform passed to doQQ, so both follow the same
     * web-page or image rules.
     */
    fun shareQQ(title: String, content: String, url: String, icon: String, img: String, imgData: Bitmap?, listener: PlatformActionListener?) {
        doQQ(ShareSDK.getPlatform(QQ.NAME), title, content, url, icon, img, imgData, listener)
    }

    fun shareQQSpace(title: String, content: String, url: String, icon: String, img: String, imgData: Bitmap?, listener: PlatformActionListener?) {
        doQQ(ShareSDK.getPlatform(QZone.NAME), title, content, url, icon, img, imgData, listener)
    }

    /**
     * shareWx and sharePyq differ only in using Wechat or WechatMoments with doWx.
     */
    fun shareWx(title: String, content: String, url: String, icon: String, img: String, imgData: Bitmap?, listener: PlatformActionListener?) {
        doWx(ShareSDK.getPlatform(Wechat.NAME), title, content, url, icon, img, imgData, listener)
    }

    fun sharePyq(title: String, content: String, url: String, icon: String, img: String, imgData: Bitmap?, listener: PlatformActionListener?) {
        doWx(ShareSDK.getPlatform(WechatMoments.NAME),title, content, url, icon, img, imgData, listener)
    }

    /**
     * In both paths, flag 0 means Wechat and any other value means WechatMoments; the plugin path
     * passes flag through as an intent extra. Only the plugin path uses sharingAssistantListener,
     * and only the direct path uses listener. If the setting is on but the plugin is not
     * installed, startPlugin does nothing and neither listener is called.
     */
    fun shareWxOrPyq(context: Context, flag:Int, title: String, content: String, url: String, img: String, listener: PlatformActionListener, sharingAssistantListener: ShareListen) {
        //配置了使用分享助手时，通过分享助手插件分享
        if (DataManager.getAppGlobalSetting() != null && DataManager.getAppGlobalSetting()!!.appSetting.isUseSharingAssistant) {
            startPlugin(context, flag, title, url, content, img, sharingAssistantListener)
        } else {
            if (flag == 0) {
                doWxXt(ShareSDK.getPlatform(Wechat.NAME),title,content,url,img,listener)
            } else {
                doWxXt(ShareSDK.getPlatform(WechatMoments.NAME),title,content,url,img,listener)
            }
        }
    }



    /**
     * shareFrom is stored before the request starts, so ShareTemplateAction and any later
     * postSuccessDelayed see the same source, 2 by default.
     */
    fun templateShare(from:Int = 2) {
        shareFrom = from
        DataManager.getInvitationBaseInfo(ShareTemplateAction(from))
    }

    private fun doWx( plat: Platform,title: String, content: String, url: String, icon: String, img: String, imgData: Bitmap?, listener: PlatformActionListener?) {
        val sp = Platform.ShareParams()

        if (img.isEmpty() && imgData == null) {
            sp.title = title
            sp.text = content
            sp.url = url
            if (icon.isNotEmpty()) {
                sp.imageUrl = icon
            }
            sp.shareType = Platform.SHARE_WEBPAGE
        } else {
            if(imgData == null){
                if (img.contains("http://") || img.contains("https://")) {
                    sp.imageUrl = img
                } else {
                    sp.imagePath = img
                }
            }else{
                sp.imageData = imgData
            }
            sp.shareType = Platform.SHARE_IMAGE
        }

        if (listener != null) {
            plat.platformActionListener = listener
        }
        plat.share(sp)

    }

    /**
     * Uses the same image-versus-web-page choice as doWx. A web-page share also sets titleUrl and
     * siteUrl to the same url and names the site with the app_name string.
     */
    private fun doQQ(plat: Platform,title: String, content: String, url: String, icon: String, img: String, imgData: Bitmap?, listener: PlatformActionListener?) {
        val sp = Platform.ShareParams()

        if (img.isEmpty() && imgData == null) {
            sp.title = title
            sp.text = content
            sp.titleUrl = url
            sp.siteUrl = url
            sp.site = getString(R.string.app_name)
            if (icon.isNotEmpty()) {
                sp.imageUrl = icon
            }
            sp.shareType = Platform.SHARE_WEBPAGE
        } else {
            if(imgData == null){
                if (img.contains("http://") || img.contains("https://")) {
                    sp.imageUrl = img
                } else {
                    sp.imagePath = img
                }
            }else{
                sp.imageData = imgData
            }
            sp.shareType = Platform.SHARE_IMAGE
        }

        if (listener != null) {
            plat.platformActionListener = listener
        }
        plat.share(sp)

    }

    private fun doWxXt(plat: Platform, title: String, content: String, url: String, icon: String, listener: PlatformActionListener?) {
        val sp = Platform.ShareParams()

        sp.title = title
        sp.text = content + url
        sp.url = url
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.imageUrl = icon

        if (listener != null) {
            plat.platformActionListener = listener
        }
        plat.share(sp)

    }

    /**
     * If the package is installed, starts its launcher activity through an explicit component.
     * FLAG_ACTIVITY_NEW_TASK lets the launch begin a new task. If it is not installed, only a
     * toast is shown.
     */
    internal fun jumpWx() {
        val isWx = MixUtils.isAppInstalled(ActivityStackManager.getApplicationContext(),"com.tencent.mm")

        if(isWx){
            val intent = Intent()
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            val action = "android.intent.action.MAIN"
            val category = "android.intent.category.LAUNCHER"
            intent.action = action
            intent.addCategory(category)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            ActivityStackManager.startActivity(intent)
        }else{
            toast("请安装微信")
        }
    }

    /**
     * Uses the package manager's launch intent instead of a fixed component. The !! relies on the
     * install check just above having passed.
     */
    internal fun jumpQQ() {
        val isQQ = MixUtils.isAppInstalled(ActivityStackManager.getApplicationContext(),"com.tencent.mobileqq")

        if(isQQ){
            val intent = ActivityStackManager.getApplicationContext().packageManager.getLaunchIntentForPackage("com.tencent.mobileqq")
            val action = "android.intent.action.MAIN"
            val category = "android.intent.category.LAUNCHER"
            intent!!.action = action
            intent.addCategory(category)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityStackManager.startActivity(intent)
        }else{
            toast("请安装QQ")
        }
    }

    //启动他人插件
    private fun startPlugin(activity: Context,flag:Int,title: String, urlShare: String, content: String, icon: String, listener: ShareListen) {
        // Does nothing, not even a callback, when the plugin is not installed. The action is the
        // app package name, and the "content" extra joins content and url the same way doWxXt
        // does. The receiver is registered on the same context right after the plugin activity
        // starts.
        if (RePlugin.isPluginInstalled("share_assistant")) {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.action = ActivityStackManager.getApplicationContext().packageName
            intent.putExtra("flag", flag)
            intent.putExtra("title", title)
            intent.putExtra("url", urlShare)
            intent.putExtra("content", content + urlShare)
            intent.putExtra("imgurl", icon)
            RePlugin.startActivity(activity, intent, "share_assistant", "com.tencent.xz.view.ShareActivity")
            //注册分享广播
            registerShareListener(activity, listener)
        }
    }

    /**
     * 注册分享广播
     */
    private fun registerShareListener(context: Context, listener: ShareListen) {
        // Exceptions from unregistering or registering are logged, not rethrown, so the plugin
        // share that was already started goes ahead either way.
        try {
            if (mShareReceiver != null) {
                context.unregisterReceiver(mShareReceiver)
            }
            mShareReceiver = ShareBroadcastReceiver(listener)
            //注册分享成功与失败的广播
            val filter = IntentFilter()
            filter.addAction(WECHAT_SHARE_SUCCESS)
            filter.addAction(WECHAT_SHARE_ERROR)
            context.registerReceiver(mShareReceiver, filter)
        } catch (e: Exception) {
            loge(e)
        }
    }

    /**
     * 销毁分享广播
     */
    internal fun destroy(context: Context) {
        // Does nothing when no receiver is held. Android's unregisterReceiver throws
        // IllegalArgumentException if the given context did not register this receiver.
        if (mShareReceiver != null) {
            context.unregisterReceiver(mShareReceiver)
            mShareReceiver = null
        }
    }

    /**
     * Needs a top activity, or the !! throws. Only the channels named in shareMultipleChannel are
     * made visible and wired here. Null entries and unknown names are skipped, and a repeated name
     * just sets the same button again. The window is full width, wraps its height, has no decor
     * padding and sits at the bottom.
     */
    @SuppressLint("InflateParams", "ClickableViewAccessibility")
    private fun showShareDialog(invitationShareDTO: InvitationShareDTO, shareQRCode: String, remark: String, weChatFriendClickListener: View.OnClickListener, weChatFriendCircleListener:View.OnClickListener, qqFriendListener: View.OnClickListener, qqSpaceListener: View.OnClickListener){
        shareDialog = AlertDialog.Builder(ActivityStackManager.getTopActivity()!!, R.style.dialog).create()
        val view = LayoutInflater.from(ActivityStackManager.getApplicationContext()).inflate(R.layout.dialog_share_new, null)
        shareDialog.setView(view)

        if (shareDialog.window != null) {
            shareDialog.window?.decorView?.setPadding(0, 0, 0, 0)
            shareDialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            shareDialog.window?.attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
            shareDialog.window?.setGravity(Gravity.BOTTOM)
            shareDialog.window?.setWindowAnimations(R.style.AnimDefault)
        }
        for(item in invitationShareDTO.shareMultipleChannel){
            if(item == null) continue
            when (item) {
                "WeChatFriendCircle" -> {
                    //微信朋友圈
                    view.findViewById<FrameLayout>(R.id.shareto_pyqf).visibility = View.VISIBLE
                    view.findViewById<FrameLayout>(R.id.shareto_pyqf).setOnClickListener(weChatFriendCircleListener)
                }
                "QQFriend" -> {
                    //qq好友
                    view.findViewById<FrameLayout>(R.id.shareto_qqf).visibility = View.VISIBLE
                    view.findViewById<FrameLayout>(R.id.shareto_qqf).setOnClickListener(qqFriendListener)
                }
                "QQSpace" -> {
                    //qq空间
                    view.findViewById<FrameLayout>(R.id.shareto_qqkjf).visibility = View.VISIBLE
                    // With shareLocation 1, the QQSpace slot becomes a QR-code button. It gets the
                    // qrcode drawable and opens ShowShareDialogClickListener with this method's
                    // remark and shareQRCode parameters. Any other value keeps the plain
                    // qqSpaceListener.
                    if (invitationShareDTO.shareLocation == 1) {
                        //二维码分享
                        Glide.with(view.findViewById<ImageView>(R.id.iv_qqkj)).load( R.drawable.qrcode).into(view.findViewById<ImageView>(R.id.iv_qqkj))
                        view.findViewById<TextView>(R.id.tv_qqkj).text = "二维码分享"
                        view.findViewById<FrameLayout>(R.id.shareto_qqkjf).setOnClickListener(ShowShareDialogClickListener(remark,shareQRCode))
                    } else {
                        //qq空间分享
                        view.findViewById<FrameLayout>(R.id.shareto_qqkjf).setOnClickListener(qqSpaceListener)
                    }
                }
                "WeChatFriend" -> {
                    //微信好友
                    view.findViewById<FrameLayout>(R.id.shareto_wxf).visibility = View.VISIBLE
                    view.findViewById<FrameLayout>(R.id.shareto_wxf).setOnClickListener(weChatFriendClickListener)
                }
            }
        }

        // The close button is always wired, whatever channels are shown.
        view.findViewById<TextView>(R.id.close).setOnClickListener(ShareDialogCancelListener)

        shareDialog.show()
    }

    /**
     * Opens the shared dialog with the direct-share click listeners, one per channel, each built
     * from the same invitationShareDTO.
     */
    @SuppressLint("ClickableViewAccessibility", "InflateParams")
    internal fun shareLinkThumbnails(invitationShareDTO: InvitationShareDTO, shareQRCode: String, remark: String) {
        showShareDialog(invitationShareDTO,shareQRCode,remark,ShareWechatClickListener(invitationShareDTO),SharePyqClickListener(invitationShareDTO),ShareQqClickListener(invitationShareDTO),ShareQzoneClickListener(invitationShareDTO))
    }


    /**
     * Opens the same dialog as shareLinkThumbnails, but each channel gets a Copy listener variant.
     */
    internal fun shareFontLink(invitationShareDTO: InvitationShareDTO, shareQRCode: String, remark: String) {
        // The second and third arguments are passed as remark then shareQRCode, the reverse of
        // shareLinkThumbnails, so the QR-code button built in showShareDialog receives them in this
        // order.
        showShareDialog(invitationShareDTO,remark,shareQRCode,ShareWebchatCopyClickListener(invitationShareDTO),SharePyqCopyClickListener(invitationShareDTO),ShareQqCopyClickListener(invitationShareDTO),ShareQzoneCopyClickListener(invitationShareDTO))
    }

    internal fun shareImageQRcode(invitationShareDTO: InvitationShareDTO, shareQRCode: String) {

    }

    /**
     * Needs a top activity, or the !! throws. Each call creates a new transparent dialog that can
     * be closed by touching outside, and its button listener gets both mode and type.
     */
    internal fun showCopyDialog(mode: InvitationShareDTO, type: String) {
        copyDialog = AlertDialog.Builder(ActivityStackManager.getTopActivity()!!, R.style.transparent_dialog).create()
        val view = LayoutInflater.from(ActivityStackManager.getApplicationContext()).inflate(R.layout.dialog_share2, null)
        copyDialog.setCanceledOnTouchOutside(true)
        copyDialog.setView(view)
        view.findViewById<Button>(R.id.btn).setOnClickListener(ShowCopyDialogClickListener(mode, type))
        copyDialog.show()
    }

    internal fun postSuccessDelayed() {
        // Source 2 (the templateShare default) schedules PostSuccessReport and any other source
        // schedules PostSuccessRefresh, both 12 * 1000 = 12000 ms later; the DataManager call
        // below runs at once, before either fires.
        if (shareFrom == 2) postDelayed(12 * 1000L, PostSuccessReport) else
            postDelayed(12 * 1000L, PostSuccessRefresh)
        DataManager.todayShareInvitationUrl()
    }

    /**
     * Returns the first entry in list order whose shareLocation matches, or null for an empty list
     * or no match. Example: locations [0, 1, 1] with location 1 returns index 1.
     */
    internal fun getShareInfoByLocation(list: ArrayList<InvitationShareDTO>, location: Int): InvitationShareDTO? {
        for (index in 0 until list.size) {
            if (list[index].shareLocation == location) return list[index]
        }
        return null
    }

    /**
     * Needs a top activity, or the !! throws. Each call builds a new dialog kept only in a local
     * variable, and the cancel listener is given that instance.
     */
    @SuppressLint("InflateParams")
    internal fun showSuccessDialog() {
        val adDialog = AlertDialog.Builder(ActivityStackManager.getTopActivity()!!, R.style.transparent_dialog).create()
        val adDetailView = LayoutInflater.from(ActivityStackManager.getApplicationContext()).inflate(R.layout.dialog_ad_share_detail, null)
        adDialog.setCanceledOnTouchOutside(true)
        adDialog.setView(adDetailView)
        adDetailView?.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener(SuccessDialogCancelListener(adDialog))
        adDialog.show()
    }
}
