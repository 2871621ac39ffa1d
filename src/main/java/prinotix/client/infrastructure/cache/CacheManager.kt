/*
 * Set up once by init, which creates <cacheDir>/disk_cache_prinotix and must run before
 * getInstance; each key names one file whose full text is the value, written over by each setCache
 * and read as null when absent. encryptMD5 hashes through the client's Utils.
 */
package prinotix.client.infrastructure.cache

import android.content.Context
import prinotix.client.infrastructure.Utils
import java.io.File

/**
 * 接口响应的磁盘缓存:每个键一个文件,放在应用缓存目录下
 */
class CacheManager private constructor(private val dir: File) {

    companion object {
        private var instance: CacheManager? = null

        @JvmStatic
        fun init(context: Context) {
            instance = CacheManager(File(context.cacheDir, "disk_cache_prinotix").apply { mkdirs() })
        }

        @JvmStatic
        fun getInstance(): CacheManager = instance ?: throw IllegalStateException("CacheManager not initialized")

        @JvmStatic
        fun encryptMD5(content: String): String = Utils.setMD5(content)
    }

    fun setCache(key: String, value: String) {
        File(dir, key).writeText(value)
    }

    fun getCache(key: String): String? {
        val file = File(dir, key)
        return if (file.exists()) file.readText() else null
    }
}
