/*
 * Attaches a JavaScript bridge to a CommonWebView so that page elements described by a list of
 * Query values get click listeners that report back to Kotlin. create registers the bridge under
 * the name local_obj, enables JavaScript and adds a client that injects the script from
 * createScript each time the page loads a resource. That script reads each query's id, class and
 * tag through the bridge getters, finds one element per query and calls callback on click, which
 * the bridge throttles before running the Kotlin lambda. getHtml asks the page to pass its full
 * markup to saveSource, which writes it to a file in Downloads.
 */
package com.melnerex.universal.finder

import android.os.Environment
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.webview.CommonWebView
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

class WebWidgetFinder private constructor() {

    companion object {

        /**
         * Use this instead of the private constructor, because it sets both lateinit fields before
         * getHtml or createScript can run.
         */
        fun create(
            view: CommonWebView,
            list: List<Query>,
            callback: () -> Unit
        ): WebWidgetFinder {
            val finder = WebWidgetFinder()
            finder.view = view
            finder.obj = InJavaScriptLocalObj(callback, list)
            view.settings.apply {
                javaScriptEnabled = true
            }
            // The name local_obj must match window.local_obj in both injected scripts.
            view.addJavascriptInterface(
                finder.obj,
                "local_obj"
            )

            view.addClient(
                object : WebViewClient() {
                    // Runs for every resource the page requests, so one page gets the script many
                    // times; the one-second window in callback makes those repeated listeners
                    // trigger the lambda at most once per second.
                    override fun onLoadResource(view: WebView?, url: String?) {
                        view?.loadUrl(finder.createScript())
                    }
                }
            )

            return finder
        }
    }

    class InJavaScriptLocalObj(
        private val callback: () -> Unit,
        private val list: List<Query>
    ) {
        @JavascriptInterface
        @Synchronized
        fun saveSource(html: String) {
            saveHtml(html)
        }

        @JavascriptInterface
        fun showSource(msg: String) {
            Log.loge(msg)

        }

        /**
         * Starts at construction, so a click less than a second after the bridge is created is
         * ignored as well.
         */
        private var time = System.currentTimeMillis()

        @JavascriptInterface
        @Synchronized
        fun callback() {
            // Example: a click accepted at t=0 ms, a click at 800 ms dropped, and a click at 1200
            // ms accepted, which restarts the window.
            if (System.currentTimeMillis() - time > 1000L) {
                time = System.currentTimeMillis()
                callback.invoke()
                // Empties mask after each accepted click, so indices stored by addIndex only last
                // until the next callback.
                clear()
            }
        }

        @JavascriptInterface
        fun getId(index: Int): String? {
            // An index past the end yields null; the script only asks for 0 up to getLength() - 1.
            if (index >= list.size) return null
            // An empty string becomes null so that the null checks in getElement treat the field
            // as absent.
            return with(list[index].id) { if (this.isNullOrEmpty()) null else this }
        }

        @JavascriptInterface
        fun getClassName(index: Int): String? {
            if (index >= list.size) return null
            return with(list[index].className) { if (this.isNullOrEmpty()) null else this }
        }

        @JavascriptInterface
        fun getTagName(index: Int): String? {
            if (index >= list.size) return null
            return with(list[index].tagName) { if (this.isNullOrEmpty()) null else this }
        }

        @JavascriptInterface
        fun getLength() = list.size

        /**
         * Holds indices from addIndex without duplicates; elements holds values from setClick,
         * also without duplicates, and clear never empties it.
         */
        private val mask by lazy { arrayListOf<Int>() }
        private val elements = arrayListOf<Any?>()

        private fun clear(){
            mask.clear()
        }

        @JavascriptInterface
        fun hasIndex(index: Int) = mask.contains(index)

        @JavascriptInterface
        fun setClick(any: Any?){
            Log.loge(any)
            if(elements.contains(any)) return
            elements.add(any)
        }

        @JavascriptInterface
        fun hasClick(any: Any?) = elements.contains(any)

        @JavascriptInterface
        fun addIndex(index: Int){
            if(mask.contains(index)) return
            mask.add(index)
        }

        @JavascriptInterface
        fun saveHtml(html: String): Boolean {
            println("SaveHtml======================")

            // The millisecond timestamp gives each save its own file name, formatted as
            // yyyy-MM-dd-HH-mm-ss-SSS.html.
            val sdf = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS")
            val name = sdf.format(Date()) + ".html"
            val file = File(Environment.getExternalStorageDirectory().toString() +
                File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + name)
            return try {
                // A file with the same name is replaced, and the stream opens with append false,
                // so writing starts at the beginning.
                if (file.exists()) file.delete()
                file.createNewFile()
                val writer = OutputStreamWriter(
                    FileOutputStream(
                        file.absolutePath,
                        false
                    ), Charset.defaultCharset()
                )
                writer.write(html)
                writer.close()
                android.util.Log.i("", "saveHtml==${file.absolutePath}")
                true
            } catch (th: Throwable) {
                false
            }
        }

    }

    lateinit var obj: InJavaScriptLocalObj

    lateinit var view: WebView

    /**
     * The page returns its markup asynchronously through saveSource, not as the result of this
     * call.
     */
    fun getHtml() {
        view.loadUrl(getHtmlScript())
    }

    private fun getHtmlScript(): String {
        return StringBuilder()
        .append("javascript:")
        .append("window.local_obj.saveSource(document.documentElement.outerHTML);")
        .toString()
    }

    @Synchronized
    internal fun createScript(): String {
        // getElement checks id first, and a missing id returns null without trying class or tag.
        // With a class, it returns the first element whose tag matches case-insensitively, or the
        // first element when no tag is given. For example, a class btn with tag a returns the
        // first btn element whose tagName is A. With only a tag, it returns the first element with
        // that tag. Each query that finds an element gets a click listener.
        return StringBuilder()
            .append("javascript:")
            .append(" array = new Array();")
            .append("function getElement(id,clazz,tag) {")
            .append("if(id == null && clazz == null && tag == null) return null;")
            .append("if(id != null) {")
            .append("var temp = document.getElementById(id);")
            .append("if(temp == null) return null;")
            .append("else return temp;")
            .append("};")
            .append("if(clazz != null) {")
            .append(" temp = document.getElementsByClassName(clazz);")
            .append("if(temp.length == 0) return null;")
            .append("if(tag == null) return temp[0];")
            .append("for(var index = 0; index < temp.length; index++){")
            .append("if(tag.toString().toUpperCase()==temp[index].tagName.toUpperCase()) return temp[index];")
            .append("};")
            .append("return null;")
            .append("};")
            .append("if(tag != null) {")
            .append("temp = document.getElementsByTagName(tag);")
            .append("if(temp.length == 0) return null;")
            .append("return temp[0];")
            .append("};")
            .append("return null;")
            .append("};")
            .append("for(index = 0; index < window.local_obj.getLength(); index++) {")
            .append(" query = new Object();")
            .append("query.id = window.local_obj.getId(index);")
            .append("query.className = window.local_obj.getClassName(index);")
            .append("query.tagName = window.local_obj.getTagName(index);")
            .append("array[index] = query;")
            .append("};")
            .append("for(index = 0; index < array.length; index++) {")
            .append("var temp = array[index];")
            .append("temp = getElement(temp.id, temp.className, temp.tagName);")
            .append("if(temp != null) {")
            .append("temp.addEventListener('click', function() {")
            .append("window.local_obj.callback();")
            .append("});")
            .append("}}")
            .toString()
    }
}
