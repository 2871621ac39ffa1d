/*
 * Downloads an APK from a URL into the public Downloads folder with an asynchronous OkHttp call.
 * It reports progress, success or failure to a single listener on the main thread. The companion
 * forwards to one shared instance, so every caller shares isDownloading, isFileReady and the
 * listener. The file name is the MD5 hex of the URL, so the same URL always maps to the same file.
 */
package com.melnerex.desktop.utils

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class UpdateUtils {
  /**
   * Replaced on every download call, even one that returns early because a download is running.
   * cancel only clears it; the request itself keeps going.
   */
  private var mDownloadListener: DownloadListener? = null
  private var isDownloading = false
  private var isFileReady = false
  private var CONNECTTIMEOUT = 30
  private var WRITETIMEOUT = 30
  private var READTIMEOUT = 30

  private fun download(url: String, listener: DownloadListener?) {
    mDownloadListener = listener
    if (isDownloading) {
      return
    }

    val sign = md5(url)
    val apkName = "$sign.apk"

    val folder = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS)
    val file = File(folder, apkName)
    // A file left from an earlier run is reused only while isFileReady still marks it complete;
    // otherwise it is deleted and fetched again.
    if (file.exists()) {
      if (isFileReady) {
        success(file)
        return
      }
      file.delete()
    }

    val request = Request.Builder()
        .url(url)
        .build()
    isDownloading = true

    client.newCall(request).enqueue(object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        failed()
      }

      override fun onResponse(call: Call, response: Response) {
        if (response.code() != 200) {
          failed()
          return
        }

        var inputStream: InputStream? = null
        val buffer = ByteArray(1024)
        var len = 0
        var sum: Long = 0
        var output: FileOutputStream? = null
        try {
          val body = response.body()
          inputStream = body!!.byteStream()
          val total = body.contentLength().toFloat()
          val file = File(folder, apkName)
          output = FileOutputStream(file)//文件输出流
          // Kotlin assignment is not an expression, so a lambda assigns len and returns it for the
          // -1 end-of-stream check.
          while ({ len = inputStream!!.read(buffer);len }() != -1) {
            output!!.write(buffer, 0, len)
            sum += len.toLong()
            // Percent of contentLength; for example, 512000 of 1024000 bytes gives 50.0, posted as
            // 50.
            val pff = sum * 1.0f / total * 100
            downloading(pff.toInt())
          }
          output.flush()
          isFileReady = true
          success(file)
        } catch (e: Exception) {
          failed()
        } finally {
          try {
            inputStream?.close()
          } catch (e: Exception) {
          }

          try {
            output?.close()
          } catch (e: Exception) {
          }
        }
      }
    })
  }

  private fun md5(string: String): String {
    if (TextUtils.isEmpty(string)) {
      return ""
    }

    try {
      val md5 = MessageDigest.getInstance("MD5")
      val bytes = md5.digest(string.toByteArray())
      var result = ""
      for (byte in bytes) {
        // Masking with 0xff makes negative bytes positive, and a single digit is zero-padded, so
        // each byte gives two hex characters.
        var temp = Integer.toHexString(byte.toInt() and 0xff)
        if (temp.length == 1) {
          temp = "0$temp"
        }
        result += temp
      }
      return result
    } catch (ignored: Exception) {
    }
    return ""
  }

  /**
   * Built on first use, with 30-second connect, write and read timeouts and retry on connection
   * failure.
   */
  private val client: OkHttpClient by lazy { initClient() }
  private fun initClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()//创建okHttpClient对象
        .connectTimeout(CONNECTTIMEOUT.toLong(), TimeUnit.SECONDS)
        .writeTimeout(WRITETIMEOUT.toLong(), TimeUnit.SECONDS)
        .readTimeout(READTIMEOUT.toLong(), TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
    return builder.build()
  }

  private fun cancel() {
    mDownloadListener = null
  }

  private fun failed() {
    // Clears both flags so the next call starts a fresh download. The callback is posted through
    // mHandler because OkHttp calls back off the main thread.
    isDownloading = false
    isFileReady = false
    if (mDownloadListener != null) {
      // The listener is read again inside the posted block, so a cancel that happens before the
      // block runs drops the callback.
      mHandler.post {mDownloadListener?.onFailed()}
    }
  }

  private fun success(file: File) {
    isDownloading = false
    if (mDownloadListener != null) {
      isFileReady = false
      mHandler.post {mDownloadListener?.onSuccess(file)}
    }
  }

  private fun downloading(progress: Int) {
    if (mDownloadListener != null) {
      mHandler.post {mDownloadListener?.onDownloading(progress)}
    }
  }

  interface DownloadListener {
    fun onSuccess(file: File)
    fun onFailed()
    fun onDownloading(progress: Int)
  }

  private val mHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

  companion object {
    private var instance = UpdateUtils()

    fun download(url: String, listener: DownloadListener?) {
      instance.download(url, listener)
    }

    fun cancel() {
      instance.cancel()
    }
  }

}
