package com.melnerex.universal.cache

import android.content.Context
import com.melnerex.desktop.app.MyApplication
import com.melnerex.universal.net.Downloader
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Fetches short videos ahead of playing them into the video cache of the app's
 * HttpProxyCacheServer (its folder and file names), so a video that is already whole there is
 * played from the file.
 */
class PreloadManager private constructor(context: Context) {

    private val proxy = MyApplication.getProxy(context)
    /**
     * A single thread, so preloads run one after another in the order they were added.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val tasks = ConcurrentHashMap<String, Future<*>>()

    private fun cacheFile(url: String) = File(proxy.cacheRoot, proxy.fileNameGenerator.generate(url))

    /** Starts fetching [url] unless it is cached or already being fetched. */
    fun addPreloadTask(url: String, position: Int) {
        // Skips empty urls and urls already cached or being fetched, so nothing is fetched twice.
        if (url.isEmpty() || cacheFile(url).exists() || tasks.containsKey(url)) return
        tasks[url] = executor.submit {
            val file = cacheFile(url)
            // Written under a .download name and renamed only when whole, so the cache file never
            // holds a partial video for getPlayUrl.
            val part = File(file.path + ".download")
            if (Downloader.getInstance().downloadSync(url, part)) part.renameTo(file)
            // Removed whether the download worked or not, so a failed url can be queued again.
            tasks.remove(url)
        }
    }

    fun removePreloadTask(url: String) {
        // cancel(true) interrupts a running download; a queued task never starts.
        tasks.remove(url)?.cancel(true)
    }

    fun removeAllPreloadTask() {
        tasks.keys.toList().forEach { removePreloadTask(it) }
    }

    /** The cached file when [url] has been fetched whole, else [url] itself. */
    fun getPlayUrl(url: String): String {
        val file = cacheFile(url)
        return if (file.exists()) file.absolutePath else url
    }

    companion object {
        @Volatile
        private var instance: PreloadManager? = null

        @JvmStatic
        fun getInstance(context: Context): PreloadManager =
            instance ?: synchronized(this) { instance ?: PreloadManager(context).also { instance = it } }
    }
}
