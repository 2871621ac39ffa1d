/*
 * Gathers app-wide helpers in one singleton: HTML page wrappers for rich text, package and version
 * lookups, device identity, a group-join intent, an MD5 hex digest, status and tab bar sizing,
 * static page navigation, and a grid layout for short video lists. Device identity goes through
 * getDeviceId and initDeviceId. Both first try the phone identifiers joined by getOldDeviceId,
 * then fall back to the OAID that initOaidAsyn fetches asynchronously. Results are kept in the
 * shared top-level variables DEVICE_NO and MY_OAID, and STATUS_BAR_HEIGHT and BOTTOM_TAB_HEIGHT
 * cache sizes; in each, empty or zero means not yet known. Because the OAID listener may answer
 * later or never, getDeviceId and getOaid can return an empty string until a later call, while
 * initDeviceId holds back its callback until the lookup settles.
 */
package com.melnerex.desktop.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier
import com.melnerex.desktop.R
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.constant.BOTTOM_TAB_HEIGHT
import com.melnerex.desktop.data.constant.DEVICE_NO
import com.melnerex.desktop.data.constant.MY_OAID
import com.melnerex.desktop.data.constant.STATUS_BAR_HEIGHT
import com.melnerex.desktop.mvp.model.enums.StaticPageKey
import com.melnerex.desktop.recyclerview.item.MyWorkDefaultUploadItem
import com.melnerex.universal.bus.LiveEventBus
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper
import com.melnerex.universal.utils.AbStrUtil
import com.melnerex.universal.utils.CTelephoneInfo
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MixUtils {
    /**
     * Wraps an HTML fragment in a full page. The viewport pins the width to the device, images
     * scale to the screen width, and paragraphs are justified and spaced apart. A null content is
     * inserted as the literal text null, because that is how the string template renders null.
     */
    fun getFullContent(content: String?): String {
        return """<!DOCTYPE html>
<html>
<head>
    <meta name="referrer" content="never">
    <meta http-equiv="X-UA-Compatible" content="IE=edge,chrome=1">
    <meta content="width=device-width, initial-scale=1, maximum-scale=1.2, user-scalable=0" name="viewport">
    <style type="text/css">
        * {
            box-sizing: border-box;
            -webkit-tap-highlight-color: transparent;
            -webkit-touch-callout: none;
            margin: 0;
            padding: 0 2px 0 2px;
        }

        img {
            max-width: 100%;
            height: auto !important;
            margin: 4px 0 4px 0;
        }

        p {
            line-height: 1.6825rem;
            word-wrap: break-word;
            margin-bottom: 27px;
            text-align: justify;
            word-break: break-all;
            color: rgb(63, 65, 70);
        }
    </style>
</head>
<body>
$content
</body>
</html>"""
    }

    /**
     * Builds the same page as getFullContent, but every padding and margin is set to zero, so the
     * content fills the view edge to edge.
     */
    fun getFullContent_qrCode(content: String?): String {
        return """<!DOCTYPE html>
<html>
<head>
    <meta name="referrer" content="never">
    <meta http-equiv="X-UA-Compatible" content="IE=edge,chrome=1">
    <meta content="width=device-width, initial-scale=1, maximum-scale=1.2, user-scalable=0" name="viewport">
    <style type="text/css">
        * {
            box-sizing: border-box;
            -webkit-tap-highlight-color: transparent;
            -webkit-touch-callout: none;
            margin: 0;
            padding: 0 0 0 0;
        }

        img {
            max-width: 100%;
            height: auto !important;
            margin: 0 0 0 0;
        }

        p {
            line-height: 1.6825rem;
            word-wrap: break-word;
            margin-bottom: 0dp;
            text-align: justify;
            word-break: break-all;
            color: rgb(63, 65, 70);
        }
    </style>
</head>
<body>
$content
</body>
</html>"""
    }

    /**
     * Any exception from getPackageInfo, including the one thrown when the package is not found,
     * counts as not installed.
     */
    fun isAppInstalled(context: Context, pkgName: String): Boolean {
        var packageInfo: PackageInfo?
        try {
            packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
        } catch (e: Exception) {
            packageInfo = null
        }

        return packageInfo != null
    }

    /**
     * 获取软件版本号
     *
     * @param context 上下文
     * @return 当前应用的版本号
     */
    fun getAppVersionCode(context: Context?): Int {
        // Stays 0 when context is null or the lookup fails, because the catch swallows both the !!
        // exception and any lookup error.
        var versionCode = 0
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode

            versionCode = context!!.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
        }

        return versionCode
    }

    /**
     * Keeps only non-null identifiers of 14 or 15 characters that are not already present.
     * Duplicates reported by several sources collapse to one entry, and a 16-character value or an
     * empty string is dropped.
     */
    private fun addString(strings: ArrayList<String>, id: String?) {
        if (id != null && !strings.contains(id)) {
            if (id.length == 14 || id.length == 15) {
                strings.add(id)
            }
        }
    }

    /**
     * Synchronized on MixUtils, so two threads cannot run the phone-identifier lookup at once.
     * Returns the cached DEVICE_NO if it is set, otherwise the joined phone identifiers. If there
     * are none, it returns the current DEVICE_NO, which stays empty until the OAID listener stores
     * a non-empty value for a later call; a null context also returns the cached value as it is.
     */
    @Synchronized
    fun getDeviceId(context: Context?): String {
        if (DEVICE_NO.isNotEmpty()) {
            return DEVICE_NO
        }
        context?.apply {
            val oldId = getOldDeviceId(this)
            if (oldId.isEmpty()) {
                initOaidAsyn(this) {
                    if (it.isNotEmpty()) {
                        DEVICE_NO = it
                    }
                }
            } else {
                DEVICE_NO = oldId
            }
        }
        return DEVICE_NO
    }

    /**
     * Returns the phone identifiers joined by "|", or an empty string when READ_PHONE_STATE is not
     * granted or no source yields a valid identifier.
     */
    @SuppressLint("HardwareIds")
    fun getOldDeviceId(context: Context): String {
        val ids = ArrayList<String>()
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

                // Each source is tried in turn, and addString filters and de-duplicates them, so
                // the same IMEI read through several paths appears only once.
                addString(ids, telephonyManager.deviceId)

                try {
                    // getImei(int) is found by reflection and called for slots 0 and 1. If the
                    // method is missing or returns null, the invocation or the cast throws. The
                    // inner catch logs it, so the CTelephoneInfo sources below still run, though
                    // slot 1 is skipped when slot 0 fails.
                    val method = telephonyManager.javaClass.getDeclaredMethod("getImei", *arrayOf<Class<*>>(Integer.TYPE))
                    addString(ids, method.invoke(telephonyManager, 0) as String)
                    addString(ids, method.invoke(telephonyManager, 1) as String)
                } catch (e: Exception) {
                    Log.loge(e)
                }


                // setCTelephoneInfo is given the context before imeiSIM1 and imeiSIM2 are read.
                val mCTelephoneInfo = CTelephoneInfo.getInstance()
                mCTelephoneInfo.setCTelephoneInfo(context)
                addString(ids, mCTelephoneInfo.imeiSIM1)
                addString(ids, mCTelephoneInfo.imeiSIM2)
            }

        } catch (e: Exception) {
            Log.loge(e)
        }

        try {
            //拼装信息
            val sb = StringBuilder()
            val idsLen = ids.size
            for (i in 0 until idsLen) {
                if (AbStrUtil.isEmpty(ids[i])) {
                    continue
                }
                // A separator follows every entry except the last, so ["123456789012345",
                // "12345678901234"] becomes "123456789012345|12345678901234".
                if (i < ids.size - 1) {
                    sb.append(ids[i])
                    sb.append("|")
                } else {
                    sb.append(ids[i])
                }
            }
            return sb.toString()
        } catch (e: Exception) {
            Log.loge(e)
        }
        return ""
    }

    /**
     * Works like getDeviceId but for the OAID alone. A call may return empty while the lookup
     * runs, and the listener stores any non-empty OAID in MY_OAID for later calls.
     */
    fun getOaid(context: Context): String {
        if (MY_OAID.isEmpty()) {
            initOaidAsyn(context) {
                if (it.isNotEmpty()) {
                    MY_OAID = it
                }
            }
        }
        return MY_OAID
    }

    /**
     * The listener gets nothing when the supplier is null, so callers must allow for the callback
     * never running. Returns the SDK's result code.
     */
    private fun initOaidAsyn(context: Context, callback: (String) -> Unit): Int {
        return MdidSdkHelper.InitSdk(context, true, object : IIdentifierListener {
            override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
                if (supplier == null) {
                    return
                }
                // supplier.oaid is passed on unchanged, so each callback checks for an empty value
                // itself.
                callback.invoke(supplier.oaid)
            }

        })
    }

    /**
     * 初始化deviceId
     */
    fun initDeviceId(context: Context, callback: () -> Unit) {
        //初始化oaid
        initOaidAsyn(context) {
            // An empty OAID leaves MY_OAID unchanged.
            if (it.isNotEmpty()) {
                MY_OAID = it
            }
        }

        // The OAID-only lookup above runs on every call. From here DEVICE_NO picks the path: if it
        // is already set, the callback runs at once. Otherwise phone identifiers are tried, and
        // then a second lookup that also writes DEVICE_NO.
        if (DEVICE_NO.isEmpty()) {
            val oldId = getOldDeviceId(context)
            if (oldId.isEmpty()) {
                // started guards start, so the callback runs at most once even when the listener
                // answers synchronously and the result code check below also calls start.
                var started = false
                val start = { if (!started) { started = true; callback.invoke() } }
                val code = initOaidAsyn(context) {
                    if (it.isNotEmpty()) {
                        MY_OAID = it
                        DEVICE_NO = it
                    }
                    // start is called even for an empty OAID, so the caller is not left waiting
                    // once the listener answers; DEVICE_NO then stays empty.
                    start()
                }
                // Only a delayed lookup answers later; any other result has answered by now or
                // never will, so the callback runs here once.
                if (code != MdidSdkHelper.INIT_ERROR_RESULT_DELAY) start()
                return
            } else {
                DEVICE_NO = oldId
            }
        }
        // This runs straight away unless the OAID lookup starts above, in which case callback
        // runs once, from inside its listener or right after the lookup returns.
        callback.invoke()
    }

    /**
     * 打开QQ加群
     */
    fun openQQHelpGroup(context: Context, qqNum: String? = null) {
        // The group number falls back from the argument to the global setting, then to the
        // qq_number string resource. Each source is tried only when the one before it is null or
        // empty.
        var myQQNum = qqNum
        if (myQQNum.isNullOrEmpty()) {
            myQQNum = DataManager.getAppGlobalSetting()!!.entryControlItemSetting.qQ
            if (myQQNum.isNullOrEmpty()) {
                myQQNum = context.getString(R.string.qq_number)
            }
        }
        val qqUrl =
            "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=$myQQNum&card_type=group&source=external"
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the intent.
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // When nothing can handle the mqqapi scheme, startActivity throws, and a long toast
            // shows the group number instead.
            toast("请安装手机版QQ 群号：$myQQNum", Toast.LENGTH_LONG)
            Log.loge(e)
        }
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    fun getAppVersionName(context: Context): String {
        // Returns an empty string when the lookup throws or the version name is null or empty.
        try {
            val packageManager = context.packageManager
            val packageName = context.packageName
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            if (!versionName.isNullOrEmpty()) {
                return versionName
            }
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * 返回字符串的MD5值（小写十六进制），为空时返回空串
     */
    fun setMD5(str: String?): String {
        if (str.isNullOrEmpty()) {
            return ""
        }
        var md5 = ""
        try {
            val instance = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes the text as UTF-8.
            instance.update(str.toByteArray())
            val buffer = StringBuffer()
            val digest = instance.digest()
            for (b in digest) {
                // Bytes are signed, so negatives are shifted into 0..255; for example -1 becomes
                // 255 and prints as ff. Values under 16 get a leading zero, so 10 prints as 0a.
                // This keeps every byte two digits wide and the result 32 characters long.
                var i = b.toInt()
                if (i < 0) {
                    i = 256 + i
                }
                if (i < 16) {
                    buffer.append("0")
                }
                buffer.append(Integer.toHexString(i))
            }
            md5 = buffer.toString()

        } catch (_: NoSuchAlgorithmException) {
        }
        // md5 stays empty if MessageDigest cannot provide MD5.
        return md5
    }

    /**
     * Reads the platform status_bar_height dimension from the application's resources and caches
     * it in STATUS_BAR_HEIGHT. Zero means not yet read, so a device that reports 0 reads it again
     * on every call.
     */
    fun getStatusBarHeight(): Int {
        if (STATUS_BAR_HEIGHT == 0) {
            val resources = ActivityStackManager.getApplication().resources
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            STATUS_BAR_HEIGHT = resources.getDimensionPixelSize(resourceId)
        }
        return STATUS_BAR_HEIGHT
    }

    /**
     * Shows split_bar_view inside rootView and sizes it to full width and the status bar height.
     * The LinearLayout params suit a bar whose parent is a LinearLayout. color, if given, must be
     * a string Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
     * Nothing happens when rootView is null or has no such view.
     */
    fun autoSetStatusBar(rootView: View?, color: String? = null) {
        rootView?.apply {
            val splitBarView = findViewById<View>(com.yshx.wukong.R.id.split_bar_view)
            splitBarView?.let {
                it.visibility = View.VISIBLE
                it.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight()
                )
                color?.let {
                    splitBarView.setBackgroundColor(Color.parseColor(it))
                }
            }
        }
    }

    /**
     * Applies the same sizing as autoSetStatusBar to a bar inside a FrameLayout, without changing
     * its color.
     */
    fun autoSetFrameLayoutStatusBar(rootView: View?) {
        rootView?.apply {
            val splitBarView = findViewById<View>(com.yshx.wukong.R.id.split_bar_view)
            splitBarView?.let {
                it.visibility = View.VISIBLE
                it.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight()
                )
            }
        }
    }

    /**
     * Only recolors the bar and leaves its visibility and size as they are; Color.parseColor
     * throws on a textColor it cannot parse.
     */
    fun setStatusBarColor(rootView: View?, textColor: String) {
        rootView?.apply {
            val splitBarView = findViewById<View>(com.yshx.wukong.R.id.split_bar_view)
            splitBarView?.let {
                splitBarView.setBackgroundColor(Color.parseColor(textColor))
            }
        }
    }

    fun autoSetTabBar(rootView: View?) {
        // While the height is unknown (HomeActivity only measures and posts it then), each call adds
        // a forever observer that removes itself once the height event arrives.
        if (BOTTOM_TAB_HEIGHT == 0) LiveEventBus.get().with("init_bottom_tab_height", Boolean::class.java)
            .observeForever(object : Observer<Boolean> {
                // Only a true value applies the height. The observer unregisters before resizing,
                // so it acts once per call, using the BOTTOM_TAB_HEIGHT current when the event
                // arrives.
                override fun onChanged(t: Boolean?) {
                    if (t == true) {
                        LiveEventBus.get().with("init_bottom_tab_height", Boolean::class.java)
                            .removeObserver(this)
                        rootView?.findViewById<View>(R.id.split_tab_bar_view)?.layoutParams =
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BOTTOM_TAB_HEIGHT)
                    }
                }
            })
        rootView?.apply {
            val view = findViewById<View>(R.id.split_tab_bar_view)
            // BOTTOM_TAB_HEIGHT may not be known yet; the "init_bottom_tab_height" event makes
            // the observer set the height again once it is.
            view?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                BOTTOM_TAB_HEIGHT
            )
        }
    }

    /**
     * Looks up the static page by the key's value and opens its dataUrl in the web view route,
     * with pageName as the title; an unknown key does nothing.
     */
    fun gotoStaticPage(pageKey: StaticPageKey) {
        val page = DataManager.getStaticPage(pageKey.value)
        page?.apply {
            ARouter.getInstance()
                .build("/view/activity/tbs_general_web_view")
                .withString("url", this.dataUrl)
                .withString("title", this.pageName)
                .navigation()
        }
    }

    /**
     * Works like the other overload and also passes from. It finishes the calling Activity in
     * onArrival, so the Activity closes only after the route is reached; an unknown key leaves it
     * open.
     */
    fun gotoStaticPage(pageKey: StaticPageKey, from: String, context: Activity) {
        val page = DataManager.getStaticPage(pageKey.value)
        page?.apply {
            ARouter.getInstance()
                .build("/view/activity/tbs_general_web_view")
                .withString("url", this.dataUrl)
                .withString("title", this.pageName)
                .withString("from", from)
                .navigation(context, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        context.finish()
                    }
                })
        }
    }

    /**
     * Uses two spans per row. BaseItemWrapper and MyWorkDefaultUploadItem items take one span, so
     * two sit side by side. Any other item, a null item, or an adapter that is not a CommonAdapter
     * takes the full row. For example, items [wrapper, wrapper, other] give one row of two
     * wrappers, then the other item alone.
     */
    fun getShortVideoGridLayoutManager(recycler: RecyclerView): GridLayoutManager {
        // The manager is built with the top Activity from ActivityStackManager, not the recycler's
        // own context.
        val context = ActivityStackManager.getTopActivity()
        val gridLayoutManager = GridLayoutManager(context, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The adapter is read on every lookup, so the recycler may receive its adapter
                // after this manager is created.
                val adapter = recycler.adapter
                if (adapter != null && adapter is CommonAdapter) {
                    val baseItem = adapter.getItem(position)
                    if (baseItem != null) {
                        return if (baseItem is BaseItemWrapper || baseItem is MyWorkDefaultUploadItem) {
                            1
                        } else {
                            2
                        }
                    }
                }
                return 2
            }

        }
        return gridLayoutManager
    }
}
