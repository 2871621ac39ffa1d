/*
 * Gathers the image URLs of a page shown in a WebView, makes clicks on its img elements open a
 * swipeable image viewer, and lets the user long-press an image in that viewer to save it to
 * external storage. connect registers two JavaScript bridges. parseHTML sends the page markup back
 * through showSource, which fills listImgSrc using two regex passes. setImageClickListener injects
 * onclick handlers that call onImageClick, which hands the clicked URL and listImgSrc to the
 * custom listener or to openBrowser. parseHTML should run before any click, or the list is empty
 * or still holds an earlier page's URLs. Saving goes through a bottom sheet, then a permission
 * check, then a Glide download that is copied into a picture folder and media-scanned.
 */
package com.melnerex.desktop.module.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.permissions.RxPermissions
import com.tencent.smtt.sdk.WebView
import com.yj.common.browser.listeners.OnLongClickListener
import com.yj.common.browser.listeners.OnPageChangeListener
import com.yj.common.browser.model.ImageBrowserConfig
import com.melnerex.desktop.R
import com.yj.common.browser.ImageBrowser
import com.melnerex.universal.extentions.cancelToast
import com.melnerex.universal.extentions.createCallback
import com.melnerex.universal.extentions.doOnCallback
import com.melnerex.universal.extentions.iOToMain
import com.melnerex.client2.infrastructure.setMD5
import com.melnerex.universal.extentions.toast
import com.melnerex.universal.utils.GlideUtils

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import java.io.File
import java.util.regex.Pattern

import kotlin.io.copyTo

class WebImageBrowser {

    /**
     * Optional click handler; when it is null, onImageClick falls back to openBrowser.
     */
    private var onImageClickListener: ((String, ArrayList<String>) -> Unit)? = null

    /**
     * Reused list that showSource refills and onImageClick reads; the same instance is handed to
     * the listener or the viewer.
     */
    private val listImgSrc = ArrayList<String>()

    fun setOnImageClickListener(onImageClickListener: ((String, ArrayList<String>) -> Unit)?) {
        this.onImageClickListener = onImageClickListener
    }

    companion object {
        private const val IMAGE_URL_CONTENT = "(http|data|https):\"?(.*?)(\"|>|\\s+)"

        /**
         * Matches one whole img tag, and the lazy quantifiers stop each match at the tag's first
         * >.
         */
        private const val IMAGE_URL_TAG = "<img[^>]*?src=(.*?)[^>]*?>"

        /**
         * The start page is the clicked URL's index in images; indexOf gives -1 when the URL is
         * not in the list.
         */
        fun openBrowser(context: Context, image: String, images: ArrayList<String>) {
            ImageBrowser.with(context)
                    .setCurrentPosition(images.indexOf(image))
                    .setImageEngine { context, url, imageView ->
                        GlideUtils.with(context)
                                .load(url)
                                .into(imageView)
                    }
                    .setImageList(images)
                    .setIndicatorType(ImageBrowserConfig.IndicatorType.INDICATOR_NUMBER)
                    .setOnLongClickListener(object : OnLongClickListener {
                        // A long press on any page opens the save sheet for that page's URL.
                        override fun onLongClick(activity: FragmentActivity, view: ImageView, position: Int, url: String) {
                            showDownloadDialog(activity, view, position, url)
                        }
                    })
                    .setOnPageChangeListener(object : OnPageChangeListener {
                        // Cancels any toast still showing, such as a download message, when the
                        // user swipes to another image.
                        override fun onPageSelected(position: Int) {
                            cancelToast()
                        }
                    })
                    .setTransformType(ImageBrowserConfig.TransformType.TRANSFORM_DEPTH_PAGE)
                    .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.SCREEN_ORIENTATION_PORTRAIT)
                    .show(null)
        }

        private fun showDownloadDialog(activity: FragmentActivity, view: ImageView, position: Int, url: String) {
            try {
                val dialog = createDialog(activity, view, position, url)
                dialog.show()
                // Done after show() so that the sheet's container view is attached and can be
                // found and made transparent.
                dialog.window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            } catch (e: Exception) {

            }
        }

        private fun createDialog(activity: FragmentActivity, view: ImageView, position: Int, url: String): BottomSheetDialog {
            val dialog = BottomSheetDialog(activity)
            val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_picture_download, null, false)
            dialog.setContentView(contentView)
            // The sheet is dismissed right after the download starts, so the download does not
            // depend on the dialog.
            contentView.findViewById<AppCompatButton>(R.id.btnStore).setOnClickListener {
                downloadImage(activity, view, position, url)
                dialog.dismiss()
            }
            contentView.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
            return dialog
        }

        private fun downloadImage(activity: FragmentActivity, view: ImageView, position: Int, url: String) {
            if (checkPermission(activity)) {
                downloadImageInternal(activity, view, position, url)
            } else {
                // When permission is granted, downloadImage runs again and now passes
                // checkPermission; when it is denied, a toast asks the user to enable storage
                // access.
                requestPermission(activity, activity.createCallback {
                    when (it) {
                        true -> downloadImage(activity, view, position, url)
                        false -> toast("请打开外存储权限，以下载图片")
                    }
                })
            }
        }

        private fun checkPermission(activity: FragmentActivity): Boolean {
            val permission = "android.permission.WRITE_EXTERNAL_STORAGE"
            val granted = PackageManager.PERMISSION_GRANTED
            return ActivityCompat.checkSelfPermission(activity, permission) == granted
        }

        /**
         * The Disposable from subscribe is ignored, which is why the CheckResult lint is
         * suppressed.
         */
        @SuppressLint("CheckResult")
        private fun requestPermission(activity: FragmentActivity, callback: ((Boolean) -> Unit)?) {
            RxPermissions(activity).request("android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(callback?.let { Consumer<Boolean> { callback -> it(callback) } })
        }

        private fun downloadImageInternal(activity: FragmentActivity, view: ImageView, position: Int, url: String) {
            Observable.just(url)
                    .map {
                        val fileName = url.setMD5()
                        val lastIndex = url.lastIndexOf(".")
                        val ext = if (lastIndex < 0) ".jpg" else url.substring(lastIndex, url.length)
                        val file = File(Environment.getExternalStorageDirectory(), File.separator + File.separator + "picture" + File.separator + fileName + ext)
                        if (!file.parentFile.exists()) {
                            file.parentFile.mkdirs()
                        }
                        // Kotlin's copyTo without overwrite throws if the target exists, so an
                        // earlier copy of the same URL is removed first.
                        if (file.exists()) {
                            file.delete()
                        }
                        val file1 = downloadFile(activity, url, file)
                        // Scanning the file makes it show up in the device's media gallery.
                        savePhotoToMedia(activity, file1)
                        return@map file1
                    }
                    .iOToMain()
                    .doOnCallback {
                        // Reports the saved file's path.
                        toast("图片已下载到" + it.path)
                    }
        }

        private fun savePhotoToMedia(context: FragmentActivity, file: File) {
            MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
        }

        private fun downloadFile(activity: FragmentActivity, url: String, file: File): File {
            // get() waits for Glide to fetch or reuse its downloaded file and throws if the load
            // fails.
            val file1 = GlideUtils.with(activity)
                    .download(url)
                    .submit()
                    .get()
            // copyTo returns the target file, so the caller receives the copy in the picture
            // folder.
            return file1.copyTo(file)
        }
    }

    /**
     * Only registers the JavaScript bridges; the page scripts from parseHTML and
     * setImageClickListener rely on them.
     */
    fun connect(webView: WebView) {
        initSettings(webView)
    }

    private fun initSettings(webView: WebView) {
        addJavaScriptInterface(webView)
    }

    @SuppressLint("AddJavascriptInterface")
    private fun addJavaScriptInterface(webView: WebView) {
        val context = webView.context
        // These bridge names must match window.imageListener and window.local_obj in the injected
        // scripts.
        webView.addJavascriptInterface(MyJavascriptInterface(context), "imageListener")
        webView.addJavascriptInterface(InJavaScriptLocalObj(), "local_obj")
    }

    fun parseHTML(view: WebView) {
        // Wraps the html element's inner markup in a head tag and passes it as one string to
        // showSource.
        view.loadUrl("javascript:window.local_obj.showSource(" +
                "'<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');")
    }

    /**
     * Only img elements that exist when this runs get a handler, so call it after the page has
     * loaded.
     */
    fun setImageClickListener(webView: WebView) {
        webView.loadUrl(
                "javascript:(function(){" +
                        "var objs = document.getElementsByTagName(\"img\"); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "    objs[i].onclick=function()  " +
                        "    {  " +
                        "        window.imageListener.onImageClick(this.src);  " +
                        "    }  " +
                        "}" +
                        "})()")
    }

    /**
     * First collects whole img tags, then pulls URLs out of them into listImgSrc; that side effect
     * is what onImageClick uses.
     */
    private fun getAllImageUrlFromHtml(html: String): List<String> {
        val listImageUrl = ArrayList<String>()
        var matcher = Pattern.compile(IMAGE_URL_TAG).matcher(html)
        while (matcher.find()) {
            listImageUrl.add(matcher.group())
        }
        getAllImageUrlFormSrcObject(listImageUrl)
        return listImageUrl
    }

    private fun getAllImageUrlFormSrcObject(listImageUrl: List<String>): List<String> {
        // Clearing keeps only the current parse; duplicate URLs are kept in page order.
        listImgSrc.clear()
        listImageUrl.forEach {
            val matcher = Pattern.compile(IMAGE_URL_CONTENT).matcher(it)
            while (matcher.find()) {
                // drop the trailing delimiter matched after the url
                listImgSrc.add(matcher.group().substring(0, matcher.group().length - 1))
            }
        }
        return listImgSrc
    }

    /**
     * Bridge object exposed to page script as local_obj.
     */
    private inner class InJavaScriptLocalObj {
        @JavascriptInterface
        fun showSource(html: String) {
            // The returned tag list is discarded; only the refill of listImgSrc matters here.
            getAllImageUrlFromHtml(html)
        }
    }

    private inner class MyJavascriptInterface(private val context: Context) {
        @JavascriptInterface
        fun onImageClick(url: String) {
            // The listener is read once into a local, so the null check and the call see the same
            // value.
            val listener = onImageClickListener
            if (listener == null) {
                openBrowser(context, url, listImgSrc)
            } else {
                listener.invoke(url, listImgSrc)
            }
        }
    }
}
