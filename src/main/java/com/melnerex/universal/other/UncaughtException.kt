/*
 * Installs a process-wide handler for uncaught throwables. The handler reports the crash through
 * the mock hooks, logs it, and in debug mode appends the stack trace to a file. It then passes the
 * throwable to the handler that was installed before and ends the process. writeTxt is a separate
 * helper that appends timestamped text to another file, also only in debug mode.
 */
package com.melnerex.universal.other

import android.os.Process

import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.mock
import com.melnerex.universal.extentions.writeTxtAppend

import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.system.exitProcess

object UncaughtException {

    /**
     * 自定义错误处理器
     */
    fun init() {
        // The earlier handler is saved before it is replaced, so the default crash handling can
        // still run afterwards.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            try {
                // One call sends a fixed event name and the next sends the throwable, so both
                // kinds of mock receive the crash.
                mock("catch_crash")
                mock(ex)
                ex.loge()
                //导出异常信息到日志文件：
                writeExceptionLog(ex)
                // The earlier handler runs before the process is killed, and is skipped when there
                // was none.
                defaultUncaughtExceptionHandler?.uncaughtException(thread, ex)
                Process.killProcess(Process.myPid())
                // If killProcess has not already ended the process, exitProcess(0) stops the JVM.
                exitProcess(0)
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * 导出异常信息到日志文件
     */
    private fun writeExceptionLog(e: Throwable) {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        e.printStackTrace(printWriter)
        var cause: Throwable? = e.cause
        // Walks the cause chain until a throwable has no cause, writing each cause's stack trace
        // into the same buffer.
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.flush()
        printWriter.close()
        if (Common.isDebug) {
            val result = writer.toString()
            // Each entry starts on a new line with the current time, followed by the full trace
            // text.
            writeTxtAppend("/log", "uncaught_exception.txt", "\n${SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))}\n$result")
        }
    }

    fun writeTxt(txt: String){
        if (Common.isDebug)
            writeTxtAppend("/log", "my_test.txt", "\n${SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(Date(System.currentTimeMillis()))}\n$txt")
    }
}
