/*
 * OkHttp interceptor that keeps a disk copy of each successful response body and replays it when
 * the network call throws. Only requests flagged by a "cache" or "Cache-Control" header go through
 * it; the key is the MD5 of the URL plus any POST form fields, built by getPostParams. intercept
 * reads the body to a string, stores it through CacheManager, then rebuilds the response with
 * getOnlineResponse. The companion holds process-wide settings shared by every instance: the
 * enable switch, the exact-URL filter list and an adapter predicate, which shouldReturnCache
 * checks before any cached fallback.
 */
package prinotix.client.infrastructure.cache

import android.content.Context
import android.util.Log

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class DiskCacheInterceptor : Interceptor{


    companion object {
        @JvmStatic
        fun init(context: Context) {
            CacheManager.init(context)
        }

        const val TAG = "DiskCacheInterceptor"

        /**
         * 是否启用磁盘缓存
         */
        var enable: Boolean = false
            /**
             * Writable only through setEnabled and false by default, so the cached fallback on
             * failure stays off until it is switched on; writes to the cache happen either way.
             */
            private set

        /**
         * 开启磁盘缓存
         */
        internal fun setEnabled(isEnable: Boolean) {
            this.enable = isEnable
        }

        /**
         * 不需要返回缓存的接口 [全地址]
         */
        private val filters: ArrayList<String> = arrayListOf()

        /**
         * Filters are whole URL strings matched by equality, query string included; adding the
         * same URL twice is ignored.
         */
        internal fun addUrlFilter(url: String) {
            if (filters.contains(url)) {
                return
            }
            filters.add(url)
        }

        /**
         * 拦截规则的扩展
         */
        private var adapter: (request: Request) -> Boolean = { true }

        /**
         * Replaces the extra predicate; the default returns true for every request, so until this
         * is set only the filter list can block a cache read.
         */
        internal fun setFilterAdapter(adapter: (request: Request) -> Boolean) {
            this.adapter = adapter
        }

        /**
         * 是否拦截缓存
         */
        private fun shouldReturnCache(request: Request): Boolean {
            val url = request.url().toString()
            // A filtered URL never gets a cached fallback, yet intercept still writes its body to
            // the cache.
            if (filters.contains(url)) {
                return false
            }
            return adapter.invoke(request)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cacheTag = request.header("cache")
        val cacheControl = request.header("Cache-Control")
        // Matches only a "cache" header of exactly "true" (so "TRUE" does not) or any non-empty
        // Cache-Control value; every other request passes straight through.
        if ("true" == cacheTag || (cacheControl != null && cacheControl.isNotEmpty())) {
            // Taken before the network attempt, so the time logged for a cache hit includes the
            // failed call.
            val current = System.currentTimeMillis()
            val url = request.url().url().toString()
            var result: String? = null
            val param = getPostParams(request)
            try {
                val response = chain.proceed(request)
                return if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // string() reads and closes the whole body, so the original response can
                        // no longer be returned and must be rebuilt.
                        result = body.string()
                        if (result == null) {
                            result = ""
                        }
                        // The key joins URL and form fields with no separator, e.g. the URL
                        // followed directly by "a=1,b=2".
                        CacheManager.getInstance().setCache(CacheManager.encryptMD5(url + param), result)
                    }
                    getOnlineResponse(response, result)
                } else {
                    // A non-successful response is returned as it came, uncached.
                    response
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On a cache miss, or when disabled or filtered, the request is sent once more and
                // any exception from that retry reaches the caller.
                return if (enable && shouldReturnCache(request)) {
                    getCacheResponse(request, current) ?: chain.proceed(request)
                } else {
                    chain.proceed(request)
                }
            }

        } else {
            return chain.proceed(request)
        }
    }

    /**
     * 读取缓存
     */
    private fun getCacheResponse(request: Request, oldNow: Long): Response? {
        Log.d(TAG, "--> Try to Get Cache   --------")
        val url = request.url().url().toString()
        val param = getPostParams(request)
        val result = CacheManager.getInstance().getCache(CacheManager.encryptMD5(url + param))
                ?: return run {
                    Log.d(TAG, "<-- Get Cache Failure ---------")
                    null
                }
        // Synthetic 200 with no content type, HTTP/1.0 and the message "from disk cache" to mark
        // where it came from.
        val cacheResponse = Response.Builder()
                .code(200)
                .body(ResponseBody.create(null, result)).request(request)
                .message("from disk cache").protocol(Protocol.HTTP_1_0).build()
        val costTime = System.currentTimeMillis() - oldNow
        Log.d(
                TAG, "<-- Get Cache: " + cacheResponse.code() + " " +
                cacheResponse.message() + " " + url + " (" + costTime + "ms)"
        )
        Log.d(TAG, "" + result)
        return cacheResponse
    }

    /**
     * 用已读取的响应体重新构建网络响应
     */
    private fun getOnlineResponse(response: Response, body: String?): Response {
        // Used only for its content type; its content was already consumed in intercept.
        val originBody = response.body()
        val responseBuilder = Response
                .Builder()
                .code(response.code())
        return responseBuilder
                .body(ResponseBody.create(originBody?.contentType(), body!!)).request(response.request())
                .message(response.message()).protocol(response.protocol()).build()
    }

    /**
     * 拼接 POST 表单参数，用于生成缓存键
     */
    private fun getPostParams(request: Request): String {
        // Non-POST requests and POST bodies that are not forms give an empty string, so all of
        // them share a key per URL.
        var param = ""
        val method = request.method()
        if ("POST" == method) {
            val sb = StringBuilder()
            val requestBody = request.body()
            if (requestBody is FormBody) {
                val body = requestBody
                if (body != null) {
                    for (i in 0 until body.size()) {
                        // Encoded name=value pairs joined by commas; fields a=1 and b=2 give
                        // "a=1,b=2" after the trailing comma is removed below.
                        sb.append(body.encodedName(i)).append("=").append(body.encodedValue(i)).append(",")
                    }
                    if (sb.isNotEmpty()) sb.delete(sb.length - 1, sb.length)
                }
                param = sb.toString()
                sb.delete(0, sb.length)
            }
        }
        return param
    }

}
