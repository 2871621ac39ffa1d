/*
 * Caches successful response bodies on disk and falls back to them when the network call throws.
 * Requests pass through untouched unless they carry a "cache" header of "true" or a non-empty
 * Cache-Control header. A successful body is read once, stored under an MD5 key built from the URL
 * plus any POST form fields, and repackaged into a fresh response. On an exception, the
 * companion's shared switches decide whether a stored body is served: enable, a URL exclusion list
 * and a per-request predicate. init hands the context to CacheManager, whose getInstance the
 * interceptor uses.
 */
package news.client.infrastructure.cache

import android.content.Context
import android.util.Log
import java.io.IOException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class DiskCacheInterceptor : Interceptor {
    companion object {
        const val TAG = "DiskCacheInterceptor"

        var enable:Boolean = false
            private set

        /**
         * Exact full-URL strings that are never answered from cache; addUrlFilter skips
         * duplicates.
         */
        private val filters = ArrayList<String>()

        /**
         * The default accepts every request, so only the filters list narrows the fallback until
         * setFilterAdapter replaces it.
         */
        private var adapter: (request: Request) -> Boolean = {
            true
        }

        @JvmStatic
        fun init(context: Context) {
            CacheManager.init(context)
        }

        internal fun setEnabled(isEnable: Boolean) {
            enable = isEnable
        }

        internal fun addUrlFilter(url: String) {
            if (filters.contains(url)) return
            filters.add(url)
        }

        /**
         * 设置根据Request决定是否使用cache的规则
         * @param adapter Fn(request: Request), 默认返回 true
         */
        internal fun setFilterAdapter(adapter: (request: Request)-> Boolean) {
            this.adapter = adapter
        }

        /**
         * 判斷是否啟用cache
         * @param request: Request
         * @return boolean 是否啟用cache
         */
        private fun shouldReturnCache(request: Request): Boolean {
            val url: String = request.url().toString()
            // For example, a URL added with addUrlFilter returns false even if the adapter returns
            // true.
            return (!filters.contains(url)) && adapter(request)
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val cacheTag = request.header("cache")
        val cacheRule = request.header("Cache-Control")

        // The header check is case-sensitive, so "cache: TRUE" with no Cache-Control header skips
        // caching entirely.
        if ("true" != cacheTag && (cacheRule == null || cacheRule.isEmpty())) {
            return chain.proceed(request)
        }

        var networkResp: Response? = null
        var result: String? = null

        val now = System.currentTimeMillis()

        val url = request.url().url().toString()
        val params: String = getPostParams(request)

        try {
            networkResp = chain.proceed(request)
            return if (networkResp.isSuccessful) {
                val body = networkResp.body()
                if (body != null) {
                    // string() consumes the body, which is why the response is rebuilt by
                    // getOnlineResponse rather than returned as is.
                    result = body.string()
                    if (result == null) {
                        result = ""
                    }
                    val cache = CacheManager.getInstance()
                    // getCacheResponse must derive the key the same way, or stored entries are
                    // never found.
                    val key = CacheManager.encryptMD5(url + params)
                    cache.setCache(key, result)
                }
                getOnlineResponse(networkResp, result)
            } else {
                // A non-2xx response is returned as it came, uncached.
                networkResp
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // When the fallback is off, disallowed or finds nothing, the request is sent once
            // more; an exception from that retry reaches the caller.
            if (enable && shouldReturnCache(request)) {
                val cacheResp: Response? = getCacheResponse(request, now)
                if (null == cacheResp) {
                    return chain.proceed(request)
                } else {
                    return cacheResp
                }
            } else {
                return chain.proceed(request)
            }
        }
    }

    /**
     * oldNow is taken before the network attempt, so the logged time includes the failed call.
     */
    private fun getCacheResponse(request: Request, oldNow: Long): Response? {
        Log.d(TAG, "--> Try to Get Cache   --------")
        val url: String = request.url().url().toString()
        val params = getPostParams(request)
        val cache = CacheManager.getInstance()
        val key = CacheManager.encryptMD5(url + params)
        val result: String? = cache.getCache(key)
        if (result == null) {
            Log.d(TAG, "<-- Get Cache Failure ---------")
            return null
        }
        // The synthetic response always reports 200 and has no media type, because only the body
        // text is stored.
        val cacheResp: Response = Response.Builder()
                .code(200)
                .body(ResponseBody.create(null, result))
                .request(request)
                .message("from disk cache")
                .protocol(Protocol.HTTP_1_0)
                .build()
        val costTime = System.currentTimeMillis() - oldNow
        Log.d(TAG, "<-- Get Cache: " + cacheResp.code() + ' ' + cacheResp.message() + ' '
                + url + " (" + costTime + "ms)")
        Log.d(TAG, "$result")
        return cacheResp
    }

    private fun getOnlineResponse(response: Response, result: String?): Response {
        val body = response.body()
        // The copy keeps code, message, protocol and request, and reuses the original content type
        // for the new body.
        val responseBuilder = Response.Builder().code(response.code())
        val mediaType: MediaType? = body?.contentType()
        if (result == null) throw NullPointerException()
        return responseBuilder
                .body(ResponseBody.create(mediaType, result))
                .request(response.request())
                .message(response.message())
                .protocol(response.protocol())
                .build()
    }

    /**
     * A POST form with a=1 and b=2 yields "a=1,b=2"; other methods and non-form bodies yield "",
     * so only the URL forms the key.
     */
    private fun getPostParams(request: Request): String {
        if ("POST" == request.method()) {
            val sb = StringBuilder()
            if (request.body() is FormBody) {
                val body = request.body() as FormBody?
                if (null != body) {
                    val size = body.size()
                    for (i in 0 until size) {
                        sb.append(body.encodedName(i)).append("=").append(body.encodedValue(i)).append(",")
                    }
                    if (sb.isNotEmpty()) {
                        // Removes the trailing comma left by the loop.
                        sb.delete(sb.length - 1, sb.length)
                    }
                }
                val result = sb.toString()
                sb.delete(0, sb.length)
                return result
            }
        }
        return ""
    }
}
