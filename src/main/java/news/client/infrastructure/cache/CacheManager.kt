/*
 * One process-wide instance, made by init, which creates the directory and must run before
 * getInstance, or that throws. Each key is used as a file name as it stands, and encryptMD5 turns
 * text into an MD5 hex usable as such a key.
 */
package news.client.infrastructure.cache

import android.content.Context
import com.melnerex.client2.infrastructure.setMD5
import java.io.File

/**
 * Disk store of response bodies for DiskCacheInterceptor: one file per key under
 * <cacheDir>/newsdiskcache.
 */
class CacheManager private constructor(private val dir: File) {
    companion object {
        private var instance: CacheManager? = null

        @JvmStatic
        fun init(context: Context) {
            instance = CacheManager(File(context.cacheDir, "newsdiskcache").apply { mkdirs() })
        }

        @JvmStatic
        fun getInstance(): CacheManager = instance ?: throw IllegalStateException("CacheManager.init not called")

        @JvmStatic
        fun encryptMD5(content: String): String = content.setMD5()
    }

    fun setCache(key: String, value: String) {
        File(dir, key).writeText(value)
    }

    /**
     * Null when no regular file has that name.
     */
    fun getCache(key: String): String? = File(dir, key).takeIf { it.isFile }?.readText()
}
