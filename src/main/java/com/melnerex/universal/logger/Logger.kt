/*
 * Sends each message to every added LogAdapter under one fixed tag, pretty-printing JSON and XML
 * at debug level first. The companion's level functions all route to the one shared instance. The
 * adapter list is guarded by its own lock, so adapters can be added from any thread while others
 * log.
 */
package com.melnerex.universal.logger

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.StringReader
import java.io.StringWriter
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

/**
 * Logs through the adapters added to [logger]; with none added nothing is written.
 */
class Logger private constructor() {

    private val adapters = mutableListOf<LogAdapter>()

    fun addLogAdapter(adapter: LogAdapter) {
        synchronized(adapters) { adapters.add(adapter) }
    }

    private fun log(priority: Int, message: String) {
        // The list is copied under the lock and the adapters are called outside it, so an adapter
        // that logs or adds another adapter neither waits on the lock nor changes the list being
        // walked.
        synchronized(adapters) { adapters.toList() }.forEach { it.log(priority, TAG, message) }
    }

    companion object {
        private const val TAG = "PRETTY_LOGGER"
        private const val INDENT = 2

        @JvmField
        val logger = Logger()

        @JvmStatic
        fun e(throwable: Throwable?, message: String) {
            // With a throwable, its stack trace is appended after " : ". Without one, only the
            // message is logged.
            logger.log(Log.ERROR, if (throwable == null) message else message + " : " + Log.getStackTraceString(throwable))
        }

        @JvmStatic
        fun d(message: String) = logger.log(Log.DEBUG, message)

        @JvmStatic
        fun w(message: String) = logger.log(Log.WARN, message)

        @JvmStatic
        fun v(message: String) = logger.log(Log.VERBOSE, message)

        @JvmStatic
        fun wtf(message: String) = logger.log(Log.ASSERT, message)

        /** Logs [json] indented; text that is not JSON is logged as an error. */
        @JvmStatic
        fun json(json: String?) {
            val text = json?.trim()
            // Trimming first makes whitespace-only input count as empty, and lets the first real
            // character decide between an object and an array.
            if (text.isNullOrEmpty()) return d("Empty/Null json content")
            try {
                when {
                    text.startsWith("{") -> d(JSONObject(text).toString(INDENT))
                    text.startsWith("[") -> d(JSONArray(text).toString(INDENT))
                    else -> e(null, "Invalid Json")
                }
            } catch (ex: JSONException) {
                // Text that starts with a brace or bracket but does not parse ends up here.
                e(null, "Invalid Json")
            }
        }

        /** Logs [xml] indented; text that is not XML is logged as an error. */
        @JvmStatic
        fun xml(xml: String?) {
            if (xml.isNullOrEmpty()) return d("Empty/Null xml content")
            try {
                val output = StreamResult(StringWriter())
                val transformer = TransformerFactory.newInstance().newTransformer()
                transformer.setOutputProperty(OutputKeys.INDENT, "yes")
                // Sets the indent width to INDENT spaces per level. The standard INDENT property
                // alone only turns line breaks on.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", INDENT.toString())
                transformer.transform(StreamSource(StringReader(xml)), output)
                // The first '>' normally closes the XML declaration the transformer writes, so the
                // extra break puts the root element on its own line.
                d(output.writer.toString().replaceFirst(">", ">\n"))
            } catch (ex: Exception) {
                e(null, "Invalid xml")
            }
        }
    }
}
