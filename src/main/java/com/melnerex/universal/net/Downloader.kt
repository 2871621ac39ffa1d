/*
 * Streams an HTTP body to a file through one private save routine, which three entry points wrap:
 * a blocking call that returns a flag, an Observable that emits progress, and a background run
 * that posts progress and the outcome to the main thread. Folders are made on demand below the
 * app's external files or cache folder, falling back to internal storage. Each failing path
 * deletes the partly written file. downloadApk builds on the background path and opens the
 * installer once the file is complete.
 */
package com.melnerex.universal.net

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import com.melnerex.universal.manager.ActivityStackManager
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Downloads files over HTTP into the app's own folders: "dir" arguments such as "/wallpaper" are
 * below the files folder ([getAbsoluteFileDir]) or the cache folder ([getAbsoluteCacheDir]).
 */
class Downloader private constructor() {

    interface OnDownloadListener {
        fun onDownloadSuccess()
        fun onDownloading(progress: Int)
        fun onDownloadFailed(ex: Exception)
    }

    private val client = OkHttpClient()
    /**
     * With a single thread, background downloads run one at a time in the order they were
     * requested.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val context: Context
        get() = ActivityStackManager.applicationContext

    /**
     * getExternalFilesDir can return null, for example when shared storage is unavailable, and
     * then the internal files folder is used.
     */
    fun getDiskFileDir(context: Context): String =
        (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    /**
     * dir is appended as text, so it must begin with a slash: "/wallpaper" gives
     * ".../files/wallpaper". The result is null when the folder can't be made.
     */
    fun getAbsoluteFileDir(dir: String): File? = mkdirs(File(getDiskFileDir(context) + dir))

    fun getAbsoluteCacheDir(dir: String): File? =
        mkdirs(File((context.externalCacheDir ?: context.cacheDir).absolutePath + dir))

    private fun mkdirs(dir: File): File? = if (dir.isDirectory || dir.mkdirs()) dir else null

    /** Downloads [url] into [file]; true when the whole body was written. */
    fun downloadSync(url: String, file: File): Boolean = try {
        save(url, file) {}
        true
    } catch (e: Exception) {
        // Removing the partial file keeps a failed download from being taken for a finished one.
        file.delete()
        false
    }

    /** Emits the progress (0 to 100) of downloading [url] to [name] in the files folder [dir]. */
    fun downloadObservable(url: String, dir: String, name: String): Observable<Int> =
        Observable.create { emitter ->
            val file = File(getAbsoluteFileDir(dir) ?: throw IOException("no folder $dir"), name)
            try {
                save(url, file) { emitter.onNext(it) }
                emitter.onComplete()
            } catch (e: Exception) {
                file.delete()
                // tryOnError reports the failure to a subscriber that is still there and does
                // nothing once it has disposed.
                emitter.tryOnError(e)
            }
        }

    /** Downloads in the background; [listener] is told on the main thread. */
    fun download(url: String, dir: String, name: String, listener: OnDownloadListener) {
        executor.execute {
            val folder = getAbsoluteFileDir(dir)
            val file = folder?.let { File(it, name) }
            try {
                // A missing folder is thrown inside the try, so the listener hears it as a failure
                // like any network error.
                save(url, file ?: throw IOException("no folder $dir")) { progress ->
                    mainHandler.post { listener.onDownloading(progress) }
                }
                mainHandler.post { listener.onDownloadSuccess() }
            } catch (e: Exception) {
                file?.delete()
                mainHandler.post { listener.onDownloadFailed(e) }
            }
        }
    }

    /** Downloads an apk and hands it to the package installer. */
    fun downloadApk(url: String) {
        val name = url.substringAfterLast('/').substringBefore('?')
        download(url, "/apk", name, object : OnDownloadListener {
            override fun onDownloadSuccess() {
                val file = File(getAbsoluteFileDir("/apk"), name)
                // The authority is the package name plus ".fileprovider". getUriForFile throws
                // when no provider with that authority covers the file's path.
                val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
                val intent = Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(intent)
            }

            override fun onDownloading(progress: Int) {}

            override fun onDownloadFailed(ex: Exception) {}
        })
    }

    private fun save(url: String, file: File, progress: (Int) -> Unit) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            // A non-2xx status or a missing body fails the download. The enclosing use closes the
            // response on every path.
            if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()} for $url")
            // contentLength is -1 when the server sends no length.
            val total = body.contentLength()
            var done = 0L
            var last = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        done += read
                        // Example: 3,000 of 12,000 bytes gives 25. With an unknown length every
                        // report is 0.
                        val percent = if (total > 0) (done * 100 / total).toInt() else 0
                        // Progress is reported only when the percentage changes, so a download
                        // makes at most 101 calls.
                        if (percent != last) {
                            last = percent
                            progress(percent)
                        }
                    }
                }
            }
            // An unknown-length download, stuck at 0, still gets a closing 100.
            if (last != 100) progress(100)
        }
    }

    companion object {
        @JvmField
        val instance = Downloader()

        @JvmStatic
        fun getInstance(): Downloader = instance
    }
}
