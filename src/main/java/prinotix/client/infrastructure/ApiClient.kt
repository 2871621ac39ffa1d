/*
 * Sends POST requests through OkHttp, either as JSON with a Sign header or as DES-encrypted text,
 * and turns every outcome into a response object of the caller's type: lost network, HTTP errors,
 * parse failures and timeouts all included. Each post variant first builds the body, either from
 * ApiConfig.instance.createBaseReq (optionally carrying busParam) or from a request the caller
 * supplies. It then runs getSignOrEncrypt, which sets the shared BodyMediaType and defaultHeaders,
 * and getCall builds the call from that shared state. Suspend variants execute on Dispatchers.IO
 * and return the result; callback variants enqueue and deliver through doCallbackInMainLoop on the
 * main thread. Errors are built by createErrorBaseRsp from a BaseRspCode and a codeToMsgMap
 * message, and init must run before any request because the cache fields are lateinit.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.enums.BaseRspCode.NetWorkUnavailable
import prinotix.client.enums.BaseRspCode.NotFound
import prinotix.client.enums.BaseRspCode.ResolveResponseContentError
import prinotix.client.enums.BaseRspCode.SystemError
import prinotix.client.enums.BaseRspCode.Timeout
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Instances keep no state of their own; every post variant reads and writes the companion's
 * fields, so all instances share one media type, one header map and one cache.
 */
class ApiClient {
    companion object {
        /**
         * Sets up the on-disk HTTP cache under the app's cache directory and initialises
         * DiskCacheInterceptor with the same context.
         */
        @JvmStatic
        fun init(context: Context) {
            // Must be assigned before the Cache line below, which builds its File from this path.
            CacheDirectory = context.cacheDir.absolutePath + "/adcampcaches"
            // DiskCacheInterceptor.enable is read later by every post variant to decide whether a
            // request is still sent when the network check fails.
            DiskCacheInterceptor.init(context)
            // Cache capped at CacheSize bytes; getCall attaches this instance to every call it
            // builds.
            Cache = Cache(File(CacheDirectory), CacheSize)
        }

        /**
         * Registered by getCall as a network interceptor, so it only sees responses that actually
         * came from the network and rewrites them before OkHttp's cache layer handles them.
         */
        class CacheInterceptor : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                // proceed sends the request on down the chain; only the returned copy gets the
                // changed headers.
                val originalResponse = chain.proceed(chain.request())
                return originalResponse.newBuilder()
                    .removeHeader("pragma")
                    .header("Cache-Control", "max-age=3")
                    .header("Cache-Control", "max-stale=3")
                    .build()
            }
        }

        /**
         * 20 * 1024 * 1024 = 20,971,520 bytes, computed as an Int and widened to Long; it is well
         * below Int.MAX_VALUE, so nothing overflows.
         */
        @JvmStatic
        val CacheSize = (20 * 1024 * 1024).toLong()//缓存文件最大限制大小20M

        /**
         * Assigned only by init; getCall reads it, so a request before init throws
         * UninitializedPropertyAccessException.
         */
        @JvmStatic
        lateinit var Cache: Cache

        /**
         * Base client; getCall never sends through it directly but derives a configured copy via
         * newBuilder, which in OkHttp shares this client's connection pool and dispatcher.
         */
        @JvmStatic
        val client = OkHttpClient()

        @JvmStatic
        lateinit var CacheDirectory: String

        /**
         * Added to every request by getCall. getSignOrEncrypt replaces it with a merged map on
         * each request; map plus overwrites matching keys, so Accept never appears twice in the
         * map.
         */
        @JvmStatic
        var defaultHeaders = emptyMap<String, String>()

        /**
         * Media type string for the request body, written by getSignOrEncrypt and read by getCall;
         * it stays empty until the first getSignOrEncrypt call.
         */
        @JvmStatic
        var BodyMediaType = ""

        /**
         * Messages keyed by the negative client codes used below: -1 no network, -2 HTTP 502, -3
         * HTTP 404, -4 decrypt or parse failure, -5 other status, -6 null result or null response,
         * -7 timeout, -8 other failure, -9 null parse in callback variants. Every lookup uses ?:
         * error(""), so a missing key throws IllegalStateException.
         */
        @JvmStatic
        val codeToMsgMap by ApplicationDelegates.setOnce(
            mapOf(
                -1 to "网络检查失败！-1",
                -2 to "服务器网关错误！-2",
                -3 to "服务器未找到错误！-3",
                -4 to "数据解析错误！-4",
                -5 to "服务器其他原因错误！-5",
                -6 to "服务器其他原因错误！-6",
                -7 to "网络请求超时！-7",
                -8 to "网络请求失败！-8",
                -9 to "其他未知错误！-9"
            )
        )
    }

    /**
     * Sends the bare base request and returns the parsed TResponse or an error response built by
     * createErrorBaseRsp. HTTP and IO failures come back as error responses rather than as
     * exceptions.
     */
    suspend inline fun <reified TResponse> post(path: String): TResponse? {

        // Built on the caller's dispatcher, before the switch to IO.
        val baseReqParam = ApiConfig.instance.createBaseReq.invoke()

        // The blocking execute below must stay off the main thread; the value of this block
        // becomes the function's result.
        return withContext(Dispatchers.IO) {
            // Plain concatenation; no slash is inserted between host and path.
            val url = ApiConfig.instance.apiHost + path

            //检查网络是否可用
            if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable)
                // When checkNetWork fails and disk caching is off, returns NetWorkUnavailable with
                // the -1 message without serializing or sending anything.
                return@withContext createErrorBaseRsp<TResponse>(
                    NetWorkUnavailable,
                    codeToMsgMap[-1] ?: error("")
                )

            var tempResponseCodeToMsg = 0

            var tempTextContent = ""
            // The reified toJson keeps the base request's generic type for Gson.
            val reqTextContent = toJson(baseReqParam)

            // Must run before getCall because it sets BodyMediaType and defaultHeaders, which
            // getCall reads. In encrypt mode processedContent is the DES ciphertext and sign is
            // null.
            val (processedContent, sign) = getSignOrEncrypt(reqTextContent)

            // Lets ApiConfig observe the outgoing URL, body and sign before sending; a null sign
            // is passed as an empty string.
            ApiConfig.instance.requestBodyInterceptor.invoke(url, processedContent, sign ?: "")

            // runCatching turns an exception from execute, such as a timeout or a connection
            // failure, into a failure that getOrElse handles.
            runCatching {
                getCall(url, processedContent).execute()
            }.mapCatching {
                // mapCatching also captures exceptions thrown in this block and routes them to
                // getOrElse. Examples are an IOException while reading the body, or the
                // NullPointerException from !! when the body is null.
                tempResponseCodeToMsg = it.code()
                tempTextContent = it.body()?.string()!!
                // Only a 200 status is parsed. Example: a 404 yields NotFound with the -3 message,
                // a 502 yields NotFound with the -2 message, and any other status, such as 500,
                // yields NotFound with the -5 message.
                when (tempResponseCodeToMsg) {
                    200 -> {
                        try {
                            // In encrypt mode the reply is DES text and is decrypted with the same
                            // key getSignOrEncrypt used before it is parsed.
                            if (ApiConfig.instance.isEncrypt) //加密请求
                            {
                                tempTextContent = Utils.decryptDES(tempTextContent, "des-key-placeholder")
                            }
                            // Gson can return null here, for example for an empty body; that null
                            // falls through to the elvis fallback after getOrElse, which yields
                            // SystemError with the -6 message.
                            fromJson<TResponse>(tempTextContent)
                        } catch (e: Exception) {
                            // A decrypt or parse failure is handled here and becomes
                            // ResolveResponseContentError with the -4 message. It never reaches
                            // getOrElse, so requestErrorInterceptor is not told about it.
                            e.printStackTrace()
                            tempResponseCodeToMsg = -4
                            createErrorBaseRsp<TResponse>(
                                ResolveResponseContentError,
                                codeToMsgMap[-4] ?: error("")
                            )
                        }
                    }

                    404 -> {
                        tempResponseCodeToMsg = -3
                        createErrorBaseRsp<TResponse>(
                            NotFound, codeToMsgMap[-3] ?: error("")
                        )
                    }

                    502 -> {
                        tempResponseCodeToMsg = -2
                        createErrorBaseRsp<TResponse>(
                            NotFound,
                            codeToMsgMap[-2] ?: error("")
                        )
                    }

                    else -> {
                        tempResponseCodeToMsg = -5
                        createErrorBaseRsp<TResponse>(
                            NotFound,
                            codeToMsgMap[-5] ?: error("")
                        )
                    }
                }
            }.getOrElse {
                // Reached only for thrown failures, not for HTTP error statuses. The interceptor
                // gets a new Exception carrying only the message, so the original type and stack
                // are lost.
                ApiConfig.instance.requestErrorInterceptor.invoke(url, processedContent, sign ?: "", Exception(it.message));

                // Timeouts map to Timeout and -7; anything else, including a body read failure or
                // a null body, maps to SystemError and -8.
                when (it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        tempResponseCodeToMsg = -7
                        createErrorBaseRsp<TResponse>(Timeout, codeToMsgMap[tempResponseCodeToMsg] ?: error(""))
                    }

                    else -> {
                        tempResponseCodeToMsg = -8
                        createErrorBaseRsp<TResponse>(SystemError, codeToMsgMap[tempResponseCodeToMsg] ?: error(""))
                    }
                }

            } ?: createErrorBaseRsp<TResponse>(SystemError, codeToMsgMap[-6] ?: error(""))
        }
    }

    /**
     * Picks the wire format per request from ApiConfig.instance.isEncrypt and records it in the
     * shared BodyMediaType and defaultHeaders. Returns the body to send plus the sign, which is
     * null in encrypt mode.
     */
    fun getSignOrEncrypt(content: String): Pair<String, String?> {

        if (ApiConfig.instance.isEncrypt) //加密请求
        {
            // text/plain because the body becomes an encrypted string rather than JSON.
            BodyMediaType = "text/plain"
            defaultHeaders = defaultHeaders + mapOf(Pair("Accept", "text/plain"))
            // Encrypt mode adds no Sign header and returns a null sign.
            return Pair(Utils.encryptDES(content, "des-key-placeholder"), null)
        } else //其他请求
        {
            // getSign can return null; the Sign header then carries an empty string.
            val sign = getSign()
            BodyMediaType = "application/json"
            // The Sign header holds the hourly value from getSign, which is the same for every
            // body sent within that hour.
            defaultHeaders = defaultHeaders + mapOf(Pair("Accept", "application/json"), Pair("Sign", sign ?: ""))
            return Pair(content, sign)
        }
    }

    /**
     * Appends the current time, formatted to the hour, to a fixed string and passes the result to
     * Utils.setMD5. The value therefore stays the same for every request within one clock hour and
     * changes when the hour rolls over. Any exception is printed and yields null.
     */
    private fun getSign(): String? {
        try {
            var tempRandomStr = "sign-salt-placeholder"
            // SimpleDateFormat uses the device's default locale and time zone. A new instance per
            // call avoids sharing this formatter, which is not thread-safe, across the threads
            // that send requests.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH")
            tempRandomStr =
                tempRandomStr + dateFormat.format(
                    Date(System.currentTimeMillis())
                )
            return Utils.setMD5(tempRandomStr)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * The reified TypeToken gives Gson the full generic type, such as BaseReq<SomeParams>, instead
     * of an erased class.
     */
    inline fun <reified TRequest> toJson(baseReq: TRequest): String {
        return Serializer.gson.toJson(baseReq, object : TypeToken<TRequest>() {}.type)
    }

    /**
     * Same for parsing: with a type such as BaseRsp<List<T>>, the list elements are built as T
     * instead of Gson's default map objects.
     */
    inline fun <reified TResponse> fromJson(json: String): TResponse {
        return Serializer.gson.fromJson(json, object : TypeToken<TResponse>() {}.type)
    }

    /**
     * Builds the POST from the shared BodyMediaType and defaultHeaders, so getSignOrEncrypt must
     * run first. Returns an unexecuted Call that callers either execute or enqueue.
     */
    fun getCall(url: String, content: String): Call {

        // In OkHttp, MediaType.parse returns null for a string it cannot parse, such as the
        // initial empty BodyMediaType, and the body is then created without a content type.
        var requestBuild = Request.Builder()
            .url(url)
            .post(RequestBody.create(MediaType.parse(BodyMediaType), content))

        // addHeader appends rather than replaces, so each defaultHeaders entry is added once to
        // this fresh builder.
        for (header in defaultHeaders)
            requestBuild = requestBuild.addHeader(header.key, header.value)

        // A new client is derived per call with 30-second read, write and connect timeouts, and a
        // timeout surfaces as SocketTimeoutException, mapped to -7 by the post variants.
        // DiskCacheInterceptor is an application interceptor and runs before OkHttp's cache;
        // CacheInterceptor runs only for requests that reach the network.
        return client.newBuilder().readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)//设置连接失败重试
            .cache(Cache)
            .addNetworkInterceptor(CacheInterceptor())
            .addInterceptor(DiskCacheInterceptor())
            .build()
            .newCall(requestBuild.build())
    }

    /**
     * Callback variant that puts reqBusParams into the base request and enqueues it. The result,
     * whether success or error, reaches callBack on the main thread through doCallbackInMainLoop,
     * and only if responseBodyInterceptor returns true.
     */
    inline fun <reified TRequestBusParams, reified TResponse> post(
        path: String,
        noinline callBack: (TResponse) -> Unit,
        reqBusParams: TRequestBusParams
    ) {
        //组合基础请求参数（经常变化的请求参数和基础参数）
        val baseReqParam = ApiConfig.instance.createBaseReq.invoke()

        // busParam carries the caller's business parameters inside the base request, so both are
        // serialized as one JSON document.
        baseReqParam.busParam = reqBusParams

        val url = ApiConfig.instance.apiHost + path

        //检查网络是否可用
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            // The offline path still goes through doCallbackInMainLoop, with responseCode -1 and
            // an empty body, so callBack runs asynchronously even when nothing is sent.
            doCallbackInMainLoop(
                url,
                -1,
                "",
                createErrorBaseRsp<TResponse>(
                    NetWorkUnavailable,
                    codeToMsgMap[-1] ?: error("")
                ),
                callBack
            )
        }

        //网络可用时
        else {
            // Captured and changed by the Callback object below, then passed to
            // doCallbackInMainLoop as responseCode: the HTTP status on success, otherwise the
            // negative client code.
            var tempResponseCodeToMsg = 0

            // Body text handed to responseBodyInterceptor: decrypted text on 200, raw text on 404
            // and 502, and empty for other statuses and for failures.
            var tempTextContent = ""
            val reqTextContent = toJson(baseReqParam)

            val (processedContent, sign) = getSignOrEncrypt(reqTextContent)

            ApiConfig.instance.requestBodyInterceptor.invoke(url, processedContent, sign ?: "")

            // enqueue runs the callbacks on OkHttp's dispatcher threads, which is why results are
            // handed to the main looper.
            getCall(url, processedContent).enqueue(object : Callback {
                override fun onResponse(call: Call?, response: Response?) {
                    if (response != null) {
                        tempResponseCodeToMsg = response.code()
                        // string() reads and closes the body. A read failure is treated as a
                        // transport failure: this object's own onFailure is called and onResponse
                        // returns, so only one callback is posted.
                        tempTextContent = try {
                            response.body()?.string()!!
                        } catch (e: IOException) {
                            onFailure(call, e)
                            return
                        }
                        // Example: a 200 with valid JSON keeps responseCode 200; a 404 sets it to
                        // -3 with NotFound; a 502 sets it to -2 with NotFound; a 500 sets it to -5
                        // with ResolveResponseContentError and clears the body text.
                        val baseRsp = when (tempResponseCodeToMsg) {
                            200 -> {
                                try {
                                    if (ApiConfig.instance.isEncrypt) //加密请求
                                    {
                                        tempTextContent =
                                            Utils.decryptDES(tempTextContent, "des-key-placeholder")
                                    }
                                    // A null parse, for example from an empty body, falls to the
                                    // elvis below and yields the -9 message while responseCode
                                    // stays 200.
                                    fromJson<TResponse>(tempTextContent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // tempTextContent keeps whatever was last assigned: the raw
                                    // text if decryption failed, or the decrypted text if parsing
                                    // failed.
                                    tempResponseCodeToMsg = -4
                                    createErrorBaseRsp<TResponse>(
                                        ResolveResponseContentError,
                                        codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                    )
                                }

                            }
                            404 -> {
                                tempResponseCodeToMsg = -3
                                createErrorBaseRsp<TResponse>(
                                    NotFound,
                                    codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                )
                            }
                            502 -> {
                                tempResponseCodeToMsg = -2
                                createErrorBaseRsp<TResponse>(
                                    NotFound,
                                    codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                )
                            }
                            else -> {
                                tempResponseCodeToMsg = -5
                                tempTextContent = ""
                                createErrorBaseRsp<TResponse>(
                                    ResolveResponseContentError,
                                    codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                )
                            }
                        } ?: createErrorBaseRsp<TResponse>(
                            ResolveResponseContentError,
                            codeToMsgMap[-9] ?: error("")
                        )

                        // Each path through onResponse ends in exactly one doCallbackInMainLoop
                        // call, or hands off to onFailure, which posts its own.
                        doCallbackInMainLoop(
                            url,
                            tempResponseCodeToMsg,
                            tempTextContent,
                            baseRsp!!,
                            callBack
                        )
                    }
                    //其他错误
                    else {
                        // A null response object is reported as SystemError with -6 and an empty
                        // body.
                        tempResponseCodeToMsg = -6
                        doCallbackInMainLoop(
                            url,
                            tempResponseCodeToMsg,
                            "",
                            createErrorBaseRsp<TResponse>(
                                SystemError,
                                codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                            ),
                            callBack
                        )
                    }
                }

                // Called by OkHttp for transport failures, and directly from onResponse for body
                // read failures; both paths report to requestErrorInterceptor before posting the
                // error to the main thread.
                override fun onFailure(call: Call?, e: IOException?) {
                    // SocketTimeoutException from the 30-second limits maps to Timeout and -7;
                    // other IOExceptions map to SystemError and -8.
                    val baseRsp = when (e) {
                        is TimeoutException, is SocketTimeoutException -> {
                            tempResponseCodeToMsg = -7
                            createErrorBaseRsp<TResponse>(
                                Timeout,
                                codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                            )
                        }
                        else -> {
                            tempResponseCodeToMsg = -8
                            createErrorBaseRsp<TResponse>(
                                SystemError,
                                codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                            )
                        }
                    }
                    // The callback variants pass the original exception to
                    // requestErrorInterceptor, whereas the suspend variants pass a new Exception
                    // built from its message.
                    e?.printStackTrace()
                    //其他错误
                    ApiConfig.instance.requestErrorInterceptor.invoke(url, processedContent, sign ?: "", e!!);
                    doCallbackInMainLoop(
                        url,
                        tempResponseCodeToMsg,
                        "",
                        baseRsp,
                        callBack
                    )
                }
            })
        }

    }

    /**
     * Same flow as the callback post with business parameters, but sends the base request as
     * createBaseReq returns it, with no busParam set.
     */
    inline fun <reified TResponse> post(path: String, noinline callBack: (TResponse) -> Unit) {
        val baseReqParam = ApiConfig.instance.createBaseReq.invoke()

        val url = ApiConfig.instance.apiHost + path

        //检查网络是否可用
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            doCallbackInMainLoop(
                url,
                -1,
                "",
                createErrorBaseRsp<TResponse>(
                    NetWorkUnavailable,
                    codeToMsgMap[-1] ?: error("")
                ),
                callBack
            )
        }

        //网络可用时
        else {
            var tempResponseCodeToMsg = 0

            var tempTextContent = ""
            val reqTextContent = toJson(baseReqParam)

            val (processedContent, sign) = getSignOrEncrypt(reqTextContent)

            ApiConfig.instance.requestBodyInterceptor.invoke(url, processedContent, sign ?: "")

            // Status mapping, body-text rules and failure handling below match the callback
            // variant with business parameters.
            getCall(url, processedContent).enqueue(object : Callback {
                override fun onResponse(call: Call?, response: Response?) {
                    if (response != null) {
                        tempResponseCodeToMsg = response.code()
                        tempTextContent = try {
                            response.body()?.string()!!
                        } catch (e: IOException) {
                            onFailure(call, e)
                            return
                        }
                        val baseRsp = when (tempResponseCodeToMsg) {
                            200 -> {
                                try {
                                    if (ApiConfig.instance.isEncrypt) //加密请求
                                    {
                                        tempTextContent =
                                            Utils.decryptDES(tempTextContent, "des-key-placeholder")
                                    }
                                    fromJson<TResponse>(tempTextContent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    tempResponseCodeToMsg = -4
                                    createErrorBaseRsp<TResponse>(
                                        ResolveResponseContentError,
                                        codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                    )
                                }

                            }
                            404 -> {
                                tempResponseCodeToMsg = -3
                                createErrorBaseRsp<TResponse>(
                                    NotFound,
                                    codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                )
                            }
                            502 -> {
                                tempResponseCodeToMsg = -2
                                createErrorBaseRsp<TResponse>(
                                    NotFound,
                                    codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                )
                            }
                            else -> {
                                tempResponseCodeToMsg = -5
                                tempTextContent = ""
                                createErrorBaseRsp<TResponse>(
                                    ResolveResponseContentError,
                                    codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                )
                            }
                        } ?: createErrorBaseRsp<TResponse>(
                            ResolveResponseContentError,
                            codeToMsgMap[-9] ?: error("")
                        )

                        doCallbackInMainLoop(
                            url,
                            tempResponseCodeToMsg,
                            tempTextContent,
                            baseRsp!!,
                            callBack
                        )
                    }
                    //其他错误
                    else {
                        tempResponseCodeToMsg = -6
                        doCallbackInMainLoop(
                            url,
                            tempResponseCodeToMsg,
                            "",
                            createErrorBaseRsp<TResponse>(
                                SystemError,
                                codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                            ),
                            callBack
                        )
                    }
                }

                override fun onFailure(call: Call?, e: IOException?) {
                    val baseRsp = when (e) {
                        is TimeoutException, is SocketTimeoutException -> {
                            tempResponseCodeToMsg = -7
                            createErrorBaseRsp<TResponse>(
                                Timeout,
                                codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                            )
                        }
                        else -> {
                            tempResponseCodeToMsg = -8
                            createErrorBaseRsp<TResponse>(
                                SystemError,
                                codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                            )
                        }
                    }
                    e?.printStackTrace()
                    //其他错误
                    ApiConfig.instance.requestErrorInterceptor.invoke(url, processedContent, sign ?: "", e!!);
                    doCallbackInMainLoop(
                        url,
                        tempResponseCodeToMsg,
                        "",
                        baseRsp,
                        callBack
                    )
                }
            })
        }
    }

    /**
     * Posts to the main looper, so callBack always runs on the main thread, after this method
     * returns. responseBodyInterceptor sees the URL, code and body text first and decides whether
     * callBack runs; false drops the result. TResponse must be a BaseRsp type, otherwise the cast
     * throws ClassCastException on the main thread.
     */
    fun <TResponse> doCallbackInMainLoop(
        url: String,
        responseCode: Int,
        responseBody: String,
        baseRsp: TResponse,
        callBack: (TResponse) -> Unit
    ) {
        Handler(Looper.getMainLooper()).post {
            if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>))
                callBack(baseRsp)
        }
    }

    /**
     * Builds a BaseRsp<String> from the code's value, the message, false, two empty strings and
     * null, then serializes it and parses it back as TResponse. One error shape therefore fits any
     * response type whose JSON fields match BaseRsp's; Gson ignores fields TResponse lacks and
     * leaves its extra fields unset.
     */
    inline fun <reified TResponse> createErrorBaseRsp(
        code: BaseRspCode,
        msg: String
    ): TResponse {
        return fromJson(
            toJson(
                BaseRsp<String>(code.value, msg, false, "", "", null)
            )
        )
    }

    /**
     * Suspend counterpart of the callback post with business parameters. It uses the same status
     * mapping as the path-only suspend post but returns the result directly, so
     * responseBodyInterceptor is never consulted.
     */
    suspend inline fun <reified TRequestBusParams, reified TResponse> post(
        path: String,
        reqBusParams: TRequestBusParams
    ): TResponse? {
        //组合基础请求参数（经常变化的请求参数和基础参数）
        val baseReqParam = ApiConfig.instance.createBaseReq.invoke()

        // busParam is set on the caller's dispatcher, before the switch to IO.
        baseReqParam.busParam = reqBusParams

        return withContext(Dispatchers.IO) {
            val url = ApiConfig.instance.apiHost + path

            //检查网络是否可用
            if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable)
                return@withContext createErrorBaseRsp<TResponse>(
                    NetWorkUnavailable,
                    codeToMsgMap[-1] ?: error("")
                )

            var tempResponseCodeToMsg = 0

            var tempTextContent = ""
            val reqTextContent = toJson(baseReqParam)

            val (processedContent, sign) = getSignOrEncrypt(reqTextContent)

            ApiConfig.instance.requestBodyInterceptor.invoke(url, processedContent, sign ?: "");

            // execute blocks this IO thread for up to the 30-second timeouts set in getCall.
            runCatching {
                getCall(url, processedContent).execute()
            }.mapCatching {
                tempResponseCodeToMsg = it.code()
                tempTextContent = it.body()?.string()!!
                when (tempResponseCodeToMsg) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) //加密请求
                            {
                                tempTextContent = Utils.decryptDES(tempTextContent, "des-key-placeholder")
                            }
                            fromJson<TResponse>(tempTextContent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            tempResponseCodeToMsg = -4
                            createErrorBaseRsp<TResponse>(
                                ResolveResponseContentError,
                                codeToMsgMap[-4] ?: error("")
                            )
                        }
                    }

                    404 -> {
                        tempResponseCodeToMsg = -3
                        createErrorBaseRsp<TResponse>(
                            NotFound,
                            codeToMsgMap[-3] ?: error("")
                        )
                    }

                    502 -> {
                        tempResponseCodeToMsg = -2
                        createErrorBaseRsp<TResponse>(
                            NotFound,
                            codeToMsgMap[-2] ?: error("")
                        )
                    }

                    else -> {
                        tempResponseCodeToMsg = -5
                        createErrorBaseRsp<TResponse>(
                            NotFound,
                            codeToMsgMap[-5] ?: error("")
                        )
                    }
                }
            }.getOrElse {
                ApiConfig.instance.requestErrorInterceptor.invoke(url, processedContent, sign ?: "", Exception(it.message));

                when (it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        tempResponseCodeToMsg = -7
                        createErrorBaseRsp<TResponse>(
                            Timeout, codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                        )
                    }

                    else -> {
                        tempResponseCodeToMsg = -8
                        createErrorBaseRsp<TResponse>(
                            SystemError, codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                        )
                    }
                }
            } ?: createErrorBaseRsp<TResponse>(
                SystemError,
                codeToMsgMap[-6] ?: error("")
            )
        }
    }

    /**
     * Delegates to postProcessAsyn with a BaseReq the caller built, so createBaseReq is not
     * invoked.
     */
    inline fun <reified TResponse> post(path: String, baseReq: BaseReq<*>, noinline callBack: (TResponse) -> Unit) =
        postProcessAsyn(path, baseReq, callBack)

    /**
     * Delegates to postProcessAsync; the !! turns a null result into a NullPointerException
     * instead of returning null.
     */
    suspend inline fun <reified TResponse> post(path: String, baseReq: BaseReq<*>): TResponse =
        postProcessAsync<BaseReq<*>, TResponse>(path, baseReq)!!

    /**
     * Callback flow for any request object: it is serialized as given, without a base request from
     * ApiConfig, then signed or encrypted, enqueued and mapped like the other callback variants.
     */
    inline fun <reified TRequest, reified TResponse> postProcessAsyn(path: String, baseReqest: TRequest, noinline callBack: (TResponse) -> Unit) {

        val url = ApiConfig.instance.apiHost + path

        //检查网络是否可用
        if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable) {
            doCallbackInMainLoop(
                url,
                -1,
                "",
                createErrorBaseRsp<TResponse>(
                    NetWorkUnavailable,
                    codeToMsgMap[-1] ?: error("")
                ),
                callBack
            )
        }

        //网络可用时
        else {
            var tempResponseCodeToMsg = 0

            var tempTextContent = ""
            // TRequest is reified, so Gson serializes the request with the caller's declared type,
            // generics included.
            val reqTextContent = toJson(baseReqest)

            val (processedContent, sign) = getSignOrEncrypt(reqTextContent)

            ApiConfig.instance.requestBodyInterceptor.invoke(url, processedContent, sign ?: "")

            getCall(url, processedContent).enqueue(object : Callback {
                override fun onResponse(call: Call?, response: Response?) {
                    if (response != null) {
                        tempResponseCodeToMsg = response.code()
                        tempTextContent = try {
                            response.body()?.string()!!
                        } catch (e: IOException) {
                            onFailure(call, e)
                            return
                        }
                        val baseRsp = when (tempResponseCodeToMsg) {
                            200 -> {
                                try {
                                    if (ApiConfig.instance.isEncrypt) //加密请求
                                    {
                                        tempTextContent =
                                            Utils.decryptDES(tempTextContent, "des-key-placeholder")
                                    }
                                    fromJson<TResponse>(tempTextContent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    tempResponseCodeToMsg = -4
                                    createErrorBaseRsp<TResponse>(
                                        ResolveResponseContentError,
                                        codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                    )
                                }

                            }
                            404 -> {
                                tempResponseCodeToMsg = -3
                                createErrorBaseRsp<TResponse>(
                                    NotFound,
                                    codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                )
                            }
                            502 -> {
                                tempResponseCodeToMsg = -2
                                createErrorBaseRsp<TResponse>(
                                    NotFound,
                                    codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                )
                            }
                            else -> {
                                tempResponseCodeToMsg = -5
                                tempTextContent = ""
                                createErrorBaseRsp<TResponse>(
                                    ResolveResponseContentError,
                                    codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                                )
                            }
                        } ?: createErrorBaseRsp<TResponse>(
                            ResolveResponseContentError,
                            codeToMsgMap[-9] ?: error("")
                        )

                        doCallbackInMainLoop(
                            url,
                            tempResponseCodeToMsg,
                            tempTextContent,
                            baseRsp!!,
                            callBack
                        )
                    }
                    //其他错误
                    else {
                        tempResponseCodeToMsg = -6
                        doCallbackInMainLoop(
                            url,
                            tempResponseCodeToMsg,
                            "",
                            createErrorBaseRsp<TResponse>(
                                SystemError,
                                codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                            ),
                            callBack
                        )
                    }
                }

                override fun onFailure(call: Call?, e: IOException?) {
                    val baseRsp = when (e) {
                        is TimeoutException, is SocketTimeoutException -> {
                            tempResponseCodeToMsg = -7
                            createErrorBaseRsp<TResponse>(
                                Timeout,
                                codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                            )
                        }
                        else -> {
                            tempResponseCodeToMsg = -8
                            createErrorBaseRsp<TResponse>(
                                SystemError,
                                codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                            )
                        }
                    }
                    e?.printStackTrace()
                    //其他错误
                    ApiConfig.instance.requestErrorInterceptor.invoke(url, processedContent, sign ?: "", e!!)
                    doCallbackInMainLoop(
                        url,
                        tempResponseCodeToMsg,
                        "",
                        baseRsp,
                        callBack
                    )
                }
            })
        }
    }

    /**
     * Suspend flow for any request object, serialized as given. Results are returned directly and
     * responseBodyInterceptor is not consulted, as in the other suspend variants.
     */
    suspend inline fun <reified TRequest, reified TResponse> postProcessAsync(path: String, baseReqest: TRequest): TResponse? {
        return withContext(Dispatchers.IO) {
            val url = ApiConfig.instance.apiHost + path

            //检查网络是否可用
            if (!ApiConfig.instance.checkNetWork.invoke() && !DiskCacheInterceptor.enable)
                return@withContext createErrorBaseRsp<TResponse>(
                    NetWorkUnavailable,
                    codeToMsgMap[-1] ?: error("")
                )

            var tempResponseCodeToMsg = 0

            var tempTextContent = ""
            // Unlike the path-only suspend post, no createBaseReq call happens; the caller's
            // object is the whole body.
            val reqTextContent = toJson(baseReqest)

            val (processedContent, sign) = getSignOrEncrypt(reqTextContent)

            ApiConfig.instance.requestBodyInterceptor.invoke(url, processedContent, sign ?: "");

            runCatching {
                getCall(url, processedContent).execute()
            }.mapCatching {
                tempResponseCodeToMsg = it.code()
                tempTextContent = it.body()?.string()!!
                when (tempResponseCodeToMsg) {
                    200 -> {
                        try {
                            if (ApiConfig.instance.isEncrypt) //加密请求
                            {
                                tempTextContent = Utils.decryptDES(tempTextContent, "des-key-placeholder")
                            }
                            fromJson<TResponse>(tempTextContent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            tempResponseCodeToMsg = -4
                            createErrorBaseRsp<TResponse>(
                                ResolveResponseContentError,
                                codeToMsgMap[-4] ?: error("")
                            )
                        }
                    }

                    404 -> {
                        tempResponseCodeToMsg = -3
                        createErrorBaseRsp<TResponse>(
                            NotFound,
                            codeToMsgMap[-3] ?: error("")
                        )
                    }

                    502 -> {
                        tempResponseCodeToMsg = -2
                        createErrorBaseRsp<TResponse>(
                            NotFound,
                            codeToMsgMap[-2] ?: error("")
                        )
                    }

                    else -> {
                        tempResponseCodeToMsg = -5
                        createErrorBaseRsp<TResponse>(
                            NotFound,
                            codeToMsgMap[-5] ?: error("")
                        )
                    }
                }
            }.getOrElse {
                ApiConfig.instance.requestErrorInterceptor.invoke(url, processedContent, sign ?: "", Exception(it.message));

                when (it) {
                    is TimeoutException, is SocketTimeoutException -> {
                        tempResponseCodeToMsg = -7
                        createErrorBaseRsp<TResponse>(
                            Timeout,
                            codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                        )
                    }

                    else -> {
                        tempResponseCodeToMsg = -8
                        createErrorBaseRsp<TResponse>(
                            SystemError,
                            codeToMsgMap[tempResponseCodeToMsg] ?: error("")
                        )
                    }
                }
            } ?: createErrorBaseRsp<TResponse>(
                SystemError,
                codeToMsgMap[-6] ?: error("")
            )
        }
    }

    //内容加长度后取MD5
    fun sign(content: String): String {
        // Empty content returns an empty string without hashing. Otherwise the character count is
        // appended before hashing, so "abc" hashes "abc3".
        if (content == "") {
            return ""
        }
        return md5(content + content.length)
    }

    /**
     * Returns the MD5 of content's UTF-8 bytes (Kotlin's default for toByteArray) as 32 lowercase
     * hex characters, or an empty string if MD5 is unavailable.
     */
    fun md5(content: String): String {
        try {
            val instance = MessageDigest.getInstance("MD5")
            val digest = instance.digest(content.toByteArray())
            val sb = StringBuffer()
            for (b in digest) {
                // Masking with 0xff turns the signed byte into 0..255: byte -1 becomes 255, which
                // gives "ff".
                val i = b.toInt() and 0xff
                var hexString = Integer.toHexString(i)
                // toHexString drops leading zeros, so 0x0a gives "a"; the padding restores "0a"
                // and keeps every byte at two characters.
                if (hexString.length < 2) {
                    hexString = "0$hexString"
                }
                sb.append(hexString)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }

}
