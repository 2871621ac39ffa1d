/*
 * Sends every API request as an HTTP POST through OkHttp and turns each outcome into a typed
 * response object. The response is either posted to a callback on the main thread or returned from
 * a suspend function. Each request object is serialized with Gson and then either DES-encrypted or
 * paired with an hourly signature by getSignOrEncrypt, which also sets the shared media type and
 * headers that getCall reads next. Response statuses and failures are mapped to negative internal
 * codes, and each error is rebuilt as a BaseRsp-shaped TResponse by createErrorBaseRsp. init must
 * run once before any request, because the OkHttp cache is created only there.
 */
package news.client.infrastructure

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
import news.client.enums.BaseRspCode
import news.client.infrastructure.cache.DiskCacheInterceptor
import news.client.models.BaseRsp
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
 * 实际请求工具类
 */
class ApiClient {
    /**
     * Companion state is shared by all ApiClient instances; getSignOrEncrypt rewrites
     * BodyMediaType and defaultHeaders on each request, and getCall reads them right after.
     */
    companion object {

        /**
         * Set only by init; reading it before init throws, because it is lateinit.
         */
        @JvmStatic
        lateinit var CacheDirectory: String
        /**
         * 20 * 1024 * 1024 = 20971520 bytes, the size limit given to the OkHttp disk cache in
         * init.
         */
        @JvmStatic
        val CacheSize = (20 * 1024 * 1024).toLong()
        /**
         * Base client; getCall derives a configured client from it with newBuilder for every call
         * instead of using it directly.
         */
        @JvmStatic
        val client = OkHttpClient()
        /**
         * Empty until the first getSignOrEncrypt call sets it to "text/plain" or
         * "application/json".
         */
        @JvmStatic
        var BodyMediaType = ""
        /**
         * Created in init from CacheDirectory and CacheSize; getCall hands it to every client, so
         * a request made before init throws.
         */
        @JvmStatic
        lateinit var Cache: Cache
        /**
         * Added to every request in getCall; getSignOrEncrypt merges Accept and, when not
         * encrypting, Sign into it.
         */
        @JvmStatic
        var defaultHeaders : Map<String,String> by ApplicationDelegates.setOnce( mapOf())
        /**
         * Messages for the error BaseRsp, each ending with its own code, so key -3 yields a text
         * ending in "-3". The code uses -1 when offline, -2 for HTTP 502, -3 for HTTP 404, -4 when
         * decryption or parsing of a 200 fails, -5 for any other status, -6 for a null response or
         * null suspend result, -7 for timeouts, -8 for other failures and -9 for a null parse in
         * callback mode.
         */
        @JvmStatic
        val codeToMsgMap : Map<Int,String> by ApplicationDelegates.setOnce( mapOf(
                -1 to "网络检查失败！${-1}",
                -2 to "服务器网关错误！${-2}",
                -3 to "服务器未找到错误！${-3}",
                -4 to "数据解析错误！${-4}",
                -5 to "服务器其他原因错误！${-5}",
                -6 to "服务器其他原因错误！${-6}",
                -7 to "网络请求超时！${-7}",
                -8 to "网络请求失败！${-8}",
                -9 to "其他未知错误！${-9}"))
        /**
         * Must be called once with a Context before the first request; it places the OkHttp cache
         * in a "newscaches" folder under the app cache directory and also initializes
         * DiskCacheInterceptor.
         */
        @JvmStatic
        fun init(context: Context){
            CacheDirectory = "${context.cacheDir.absolutePath}/newscaches"
            DiskCacheInterceptor.init(context)
            // Fully qualified so it names the OkHttp class rather than the companion property
            // called Cache.
            Cache = okhttp3.Cache(File(CacheDirectory),CacheSize)
        }

        /**
         * Registered as a network interceptor in getCall, so it only sees responses that came over
         * the network, not ones answered from the cache.
         */
        class CacheInterceptor: Interceptor{
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalResponse = chain.proceed(chain.request())
                return originalResponse.newBuilder().removeHeader("pragma").header("Cache-Control", "max-age=3").header("Cache-Control","max-stale=3").build()
            }
        }
    }

    /***
     * Http(Async)
     * ****
     * TResponse: response.data
     */
    inline fun <reified TResponse> post(path: String, noinline callBack: ((TResponse)->Unit)){
        // Builds the base request from ApiConfig, posts it without blocking, and ends each handled
        // outcome in doCallbackInMainLoop, with an error BaseRsp whenever the exchange fails.
        val config =  ApiConfig.instance
        val req = config.createBaseReq()
        val url = "${config.apiHost}$path"
        // When offline with the disk cache disabled, no call is made and the callback gets the -1
        // error. When DiskCacheInterceptor.enable is set, the request proceeds even if
        // checkNetWork reports no network.
        if(!config.checkNetWork() && !DiskCacheInterceptor.enable){
            // The error("") branch runs only if the key were absent; every key used in this file
            // exists in codeToMsgMap.
            val baseRsp =  createErrorBaseRsp<TResponse>( BaseRspCode.NetWorkUnavailable, codeToMsgMap[-1] ?: error(""))
            doCallbackInMainLoop(url, -1, "",baseRsp, callBack)
        }
        else{
            // These locals are captured and rewritten by the callback on an OkHttp thread. code
            // stays the HTTP status for a parsed 200 and becomes a negative internal code
            // otherwise, and it is the value responseBodyInterceptor receives.
            var code = 0
            var responseBody: String? = null
            var baseRsp:TResponse?
            val serialized = toJson(req)
            // Must run before getCall, because it sets BodyMediaType and the Accept/Sign headers
            // that getCall attaches.
            val contentAndSign = getSignOrEncrypt(serialized)
            // Gets the URL, the body exactly as sent (ciphertext when encrypting) and the
            // signature, or an empty string when there is none.
            ApiConfig.instance.requestBodyInterceptor(url, contentAndSign.first,contentAndSign.second?: "")
            val call = getCall(url, contentAndSign.first)
            call.enqueue(object: Callback {
                override fun onResponse(call: Call?, response: Response?) {
                    if(response != null) {
                        code = response.code()
                        // An IOException while reading the body is routed to onFailure, so it is
                        // reported as -7 or -8 like a network error; the return keeps onResponse
                        // from calling back a second time.
                        responseBody = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
                        // For example, HTTP 404 sets code to -3 and builds a NotFound error with
                        // the -3 message, while a 200 whose body cannot be decrypted or parsed
                        // becomes -4.
                        baseRsp = when(code) {
                            200 ->{
                                try {
                                    if(ApiConfig.instance.isEncrypt){
                                        // With encryption on, the body arrives as DES ciphertext
                                        // and is decrypted with the same fixed key
                                        // getSignOrEncrypt uses before it is parsed.
                                        responseBody =  Utils.decryptDES(responseBody!!, "CHANGEME")
                                    }
                                    fromJson(responseBody!!)
                                }
                                catch (e: Exception){
                                    e.printStackTrace()
                                    code = -4
                                    createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError,codeToMsgMap[-4] ?: error(""))
                                }
                            }
                            502 -> {
                                code = -2
                                createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-2] ?: error(""))
                            }
                            404 ->{
                                code = -3
                                createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-3] ?: error(""))
                            }
                            else-> {
                                code = -5
                                // The body of an unexpected status is dropped, so the interceptor
                                // receives an empty string for these cases.
                                responseBody = ""
                                createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError,codeToMsgMap[-5] ?: error(""))
                            }
                        }
                        // Gson yields null for an empty body, so a 200 with no content ends here
                        // as the -9 error while code stays 200.
                        if(baseRsp == null) {
                            baseRsp = createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError,codeToMsgMap[-9] ?: error(""))
                        }
                        doCallbackInMainLoop(url, code, responseBody!!,baseRsp!!, callBack)
                    } else {
                        // Handles a null response; -6 is passed directly rather than through code.
                        baseRsp = createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-6] ?: error(""))
                        doCallbackInMainLoop(url, -6, "", baseRsp!!, callBack)
                    }
                }
                // Timeouts become -7 and any other IOException -8. The exception also goes to
                // requestErrorInterceptor along with the body and sign that were sent.
                override fun onFailure(call: Call?, e: IOException?) {
                    baseRsp = when(e){
                        is TimeoutException, is SocketTimeoutException -> {
                            code = -7
                            createErrorBaseRsp<TResponse>(BaseRspCode.Timeout,codeToMsgMap[-7] ?: error(""))
                        }
                        else -> {
                            code = -8
                            createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-8] ?: error(""))
                        }
                    }
                    e?.printStackTrace()
                    ApiConfig.instance.requestErrorInterceptor(url, contentAndSign.first,contentAndSign.second?: "",e!!)
                    doCallbackInMainLoop(url, code, "",baseRsp!!, callBack)
                }
            })
        }
    }


    /**
     * Http(Async)
     * ****
     * TResponse: response.data
     * TReqBusParams:reqeustBody
     */
    inline fun <reified TReqBusParams, reified TResponse> post(path: String, noinline callBack: ((TResponse)->Unit), reqBusParams: TReqBusParams){
        // Same flow as the single-argument callback post, except reqBusParams is stored in
        // busParam first, so it becomes part of the signed or encrypted body.
        val config =  ApiConfig.instance
        val req = config.createBaseReq()
        req.busParam = reqBusParams
        val url = "${config.apiHost}$path"
        if(!config.checkNetWork() && !DiskCacheInterceptor.enable){
            val baseRsp =  createErrorBaseRsp<TResponse>( BaseRspCode.NetWorkUnavailable, codeToMsgMap[-1] ?: error(""))
            doCallbackInMainLoop(url, -1, "",baseRsp, callBack)
        }
        else{
            var code = 0
            var responseBody: String? = null
            var baseRsp:TResponse?
            val serialized = toJson(req)
            val contentAndSign = getSignOrEncrypt(serialized)
            // Called before the request is queued, so the interceptor sees the body even when the
            // call later fails.
            ApiConfig.instance.requestBodyInterceptor(url, contentAndSign.first,contentAndSign.second ?: "")
            val call = getCall(url, contentAndSign.first)
            call.enqueue(object: Callback {
                override fun onResponse(call: Call?, response: Response?) {
                    if(response != null) {
                        code = response.code()
                        // As in the other callback variants, a body read failure is delegated to
                        // onFailure and this method stops.
                        responseBody = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
                        baseRsp = when(code){
                            200 -> {
                                try {
                                    if(ApiConfig.instance.isEncrypt){
                                        responseBody =  Utils.decryptDES(responseBody!!, "CHANGEME")
                                    }
                                    fromJson(responseBody!!)
                                }
                                catch (e: Exception){
                                    e.printStackTrace()
                                    code = -4
                                    createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError,codeToMsgMap[-4] ?: error(""))
                                }

                            }

                            502 -> {
                                code = -2
                                createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-2] ?: error(""))
                            }
                            404 ->{
                                code = -3
                                createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-3] ?: error(""))
                            }
                            else-> {
                                code = -5
                                // Clearing the body means only the code and error message reach
                                // responseBodyInterceptor for statuses other than 200, 404 and
                                // 502.
                                responseBody = ""
                                createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError,codeToMsgMap[-5] ?: error(""))
                            }
                        }

                        // Fallback for a null parse result, reported as -9.
                        if(baseRsp == null) {
                            baseRsp = createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError,codeToMsgMap[-9] ?: error(""))
                        }
                        doCallbackInMainLoop(url, code, responseBody!!,baseRsp!!, callBack)
                    }
                    else {
                        baseRsp = createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-6] ?: error(""))
                        doCallbackInMainLoop(url, -6, "", baseRsp!!, callBack)
                    }

                }

                // Runs on the OkHttp thread for connection, timeout and delegated read failures.
                override fun onFailure(call: Call?, e: IOException?) {
                    baseRsp = when(e){
                        is TimeoutException, is SocketTimeoutException -> {
                            code = -7
                            createErrorBaseRsp<TResponse>(BaseRspCode.Timeout,codeToMsgMap[-7] ?: error(""))
                        }
                        else -> {
                            code = -8
                            createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-8] ?: error(""))
                        }
                    }
                    e?.printStackTrace()
                    ApiConfig.instance.requestErrorInterceptor(url, contentAndSign.first,contentAndSign.second?: "",e!!)
                    doCallbackInMainLoop(url, code, "",baseRsp!!, callBack)
                }
            })
        }
    }

    /**
     * createBaseReq runs on the caller's dispatcher, then the exchange runs on Dispatchers.IO with
     * a blocking execute(). The result is returned rather than posted, so responseBodyInterceptor
     * and the main thread are not involved.
     */
    suspend inline fun <reified TResponse> post(path: String): TResponse? {
        val config =  ApiConfig.instance
        val req = config.createBaseReq()
        return withContext(Dispatchers.IO) {
            val url = "${config.apiHost}$path"
            val result: TResponse?
            if (!config.checkNetWork() && !DiskCacheInterceptor.enable) {
                result = createErrorBaseRsp<TResponse>(BaseRspCode.NetWorkUnavailable, codeToMsgMap[-1] ?: error(""))
            } else {
                var code = 0
                var responseBody: String? = null
                val serialized = toJson(req)
                val contentAndSign = getSignOrEncrypt(serialized)
                ApiConfig.instance.requestBodyInterceptor(url, contentAndSign.first,contentAndSign.second?: "")
                // runCatching catches a failed execute(), mapCatching maps the status and catches
                // failures while reading the body, and getOrElse turns either kind of failure into
                // -7 or -8. A null from Gson for an empty 200 body falls through to the trailing
                // elvis and becomes the -6 error.
                result = runCatching {
                    getCall(url, contentAndSign.first).execute()
                }.mapCatching { response ->
                    code = response.code()
                    // A null body throws here; mapCatching catches it, and the result ends as the
                    // -8 error.
                    responseBody = response.body()?.string()!!
                    when (code) {
                        200 -> {
                            runCatching {
                                // Decryption happens inline when encryption is on. Any exception
                                // from it or from Gson is caught by this inner runCatching and
                                // becomes -4, instead of reaching the outer getOrElse.
                                fromJson<TResponse>(if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody!!, "CHANGEME") else responseBody!!)
                            }.getOrElse { e ->
                                e.printStackTrace()
                                code = -4
                                createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError, codeToMsgMap[-4] ?: error(""))
                            }
                        }
                        502 -> {
                            code = -2
                            createErrorBaseRsp<TResponse>(BaseRspCode.NotFound, codeToMsgMap[-2] ?: error(""))
                        }
                        404 -> {
                            code = -3
                            createErrorBaseRsp<TResponse>(BaseRspCode.NotFound, codeToMsgMap[-3] ?: error(""))
                        }
                        else -> {
                            code = -5
                            createErrorBaseRsp<TResponse>(BaseRspCode.NotFound, codeToMsgMap[-5] ?: error(""))
                        }
                    }
                }.getOrElse {
                    // The interceptor receives a new Exception carrying only the message, so it
                    // cannot tell failure kinds apart by type; the when below still inspects the
                    // original throwable.
                    ApiConfig.instance.requestErrorInterceptor(url, contentAndSign.first,contentAndSign.second?: "",Exception(it.message))
                    when(it){
                        is TimeoutException, is SocketTimeoutException -> {
                            code = -7
                            createErrorBaseRsp<TResponse>(BaseRspCode.Timeout,codeToMsgMap[-7] ?: error(""))
                        }
                        else -> {
                            code = -8
                            createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-8] ?: error(""))
                        }
                    }
                } ?: createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-6] ?: error(""))
            }
            result
        }
    }

    /**
     * Same as the previous suspend post, but reqBusParams is placed in busParam before
     * serialization.
     */
    suspend inline fun <reified TReqBusParams, reified TResponse> post(path: String, reqBusParams: TReqBusParams): TResponse? {
        val config =  ApiConfig.instance
        val req = config.createBaseReq()
        req.busParam = reqBusParams
        // Everything after this point, including serialization and signing, runs on
        // Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            val url = "${config.apiHost}$path"
            val result: TResponse?
            if (!config.checkNetWork() && !DiskCacheInterceptor.enable) {
                result = createErrorBaseRsp<TResponse>(BaseRspCode.NetWorkUnavailable, codeToMsgMap[-1] ?: error(""))
            } else {
                var code = 0
                var responseBody: String? = null
                val serialized = toJson(req)
                val contentAndSign = getSignOrEncrypt(serialized)
                ApiConfig.instance.requestBodyInterceptor(url, contentAndSign.first,contentAndSign.second?: "")
                // Blocking execute() is acceptable only because this block runs on Dispatchers.IO.
                result = runCatching {
                    getCall(url, contentAndSign.first).execute()
                }.mapCatching { response ->
                    code = response.code()
                    // Reading the body consumes it, so responseBody holds the only copy used for
                    // decryption and parsing.
                    responseBody = response.body()?.string()!!
                    when (code) {
                        200 -> runCatching {
                            fromJson<TResponse>(if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody!!, "CHANGEME") else responseBody!!)
                        }.getOrElse { e ->
                            e.printStackTrace()
                            code = -4
                            createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError, codeToMsgMap[-4] ?: error(""))
                        }
                        502 -> {
                            code = -2
                            createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-2] ?: error(""))
                        }
                        404 ->{
                            code = -3
                            createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-3] ?: error(""))
                        }
                        else-> {
                            code = -5
                            createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-5] ?: error(""))
                        }
                    }
                }.getOrElse {
                    // Reported before the error object is built, with the same body and sign as
                    // the request.
                    ApiConfig.instance.requestErrorInterceptor(url, contentAndSign.first,contentAndSign.second?: "",Exception(it.message))
                    when(it){
                        is TimeoutException, is SocketTimeoutException -> {
                            code = -7
                            createErrorBaseRsp<TResponse>(BaseRspCode.Timeout,codeToMsgMap[-7] ?: error(""))
                        }
                        else -> {
                            code = -8
                            createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-8] ?: error(""))
                        }
                    }
                } ?: createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-6] ?: error(""))
            }
            result
        }
    }




    /**
     * 最原始的回调方法
     */
    inline fun <reified TResponse> doCallbackInMainLoop(url: String, responseCode:Int, responseBody: String, baseRsp: TResponse, noinline callBack: ((TResponse)->Unit)){
        // Posting to the main Looper runs the callback on the UI thread even when invoked from an
        // OkHttp thread. callBack runs only if responseBodyInterceptor returns true, and the cast
        // requires TResponse to be a BaseRsp type.
        Handler(Looper.getMainLooper()).post(Runnable {
            if (ApiConfig.instance.responseBodyInterceptor(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) callBack(baseRsp)
        })
    }

    /**
     * Inner Errror
     */
    inline fun<reified TResponse> createErrorBaseRsp(code: BaseRspCode, msg: String): TResponse {
        // A type parameter cannot be constructed directly, so the error is built as a BaseRsp and
        // converted through a Gson round trip. Only fields that TResponse shares with BaseRsp
        // carry over, and the data slot is null.
        val baseRsp = BaseRsp(code.value, msg, false, "", "", null)
        val string = Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type)
        return Serializer.gson.fromJson(string, object : TypeToken<TResponse?>() {}.type)
    }

    /**
     * 最原始的请求
     */
    inline fun <reified TRequest, reified TResponse> postProcessAsyn(path: String,baseReqest: TRequest, noinline callBack: ((TResponse)->Unit)){
        // Lower-level callback form: the caller supplies the complete request object, so no
        // createBaseReq or busParam step happens here; status mapping and error codes match post.
        val url = "${ApiConfig.instance.apiHost}$path"
        if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
            val baseRsp =  createErrorBaseRsp<TResponse>( BaseRspCode.NetWorkUnavailable, codeToMsgMap[-1] ?: error(""))
            doCallbackInMainLoop(url, -1, "",baseRsp, callBack)
        }
        else{
            var code = 0
            var responseBody: String? = null
            // Assigned only inside the callback; the non-null assertions before each
            // doCallbackInMainLoop rely on every branch above having set it.
            var baseRsp: TResponse?
            val serialized = toJson(baseReqest)

            val contentAndSign = getSignOrEncrypt(serialized)
            ApiConfig.instance.requestBodyInterceptor(url, contentAndSign.first,contentAndSign.second?: "")
            val call = getCall(url, contentAndSign.first)
            call.enqueue(object: Callback {
                override fun onResponse(call: Call?, response: Response?) {
                    if(response != null) {
                        code = response.code()
                        // The return skips the mapping below after onFailure has already called
                        // back.
                        responseBody = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
                        baseRsp = when(code) {
                            200 ->{
                                try {
                                    if(ApiConfig.instance.isEncrypt){
                                        responseBody =  Utils.decryptDES(responseBody!!, "CHANGEME")
                                    }
                                    fromJson(responseBody!!)
                                }
                                catch (e: Exception){
                                    e.printStackTrace()
                                    code = -4
                                    createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError,codeToMsgMap[-4] ?: error(""))
                                }
                            }
                            502 -> {
                                code = -2
                                createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-2] ?: error(""))
                            }
                            404 ->{
                                code = -3
                                createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-3] ?: error(""))
                            }
                            else-> {
                                code = -5
                                responseBody = ""
                                createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError,codeToMsgMap[-5] ?: error(""))
                            }
                        }
                        if(baseRsp == null) {
                            baseRsp = createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError,codeToMsgMap[-9] ?: error(""))
                        }
                        doCallbackInMainLoop(url, code, responseBody!!,baseRsp!!, callBack)
                    } else {
                        baseRsp = createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-6] ?: error(""))
                        doCallbackInMainLoop(url, -6, "", baseRsp!!, callBack)
                    }
                }
                override fun onFailure(call: Call?, e: IOException?) {
                    baseRsp = when(e){
                        is TimeoutException, is SocketTimeoutException -> {
                            code = -7
                            createErrorBaseRsp<TResponse>(BaseRspCode.Timeout,codeToMsgMap[-7] ?: error(""))
                        }
                        else -> {
                            code = -8
                            createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-8] ?: error(""))
                        }
                    }
                    e?.printStackTrace()
                    // Lets ApiConfig observe the failed request with the exact body that was sent.
                    ApiConfig.instance.requestErrorInterceptor(url, contentAndSign.first,contentAndSign.second?: "",e!!)
                    doCallbackInMainLoop(url, code, "",baseRsp!!, callBack)
                }
            })
        }
    }

    suspend inline fun <reified TRequest, reified TResponse> postProcessAsync(path: String,baseReqest: TRequest): TResponse?{
        // Suspend counterpart of postProcessAsyn: it serializes the caller's request object on
        // Dispatchers.IO and returns the mapped result, with the same codes as the suspend post
        // variants.
        return withContext(Dispatchers.IO) {
            val url = "${ApiConfig.instance.apiHost}$path"
            val result: TResponse?
            if(!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable){
                result =  createErrorBaseRsp<TResponse>( BaseRspCode.NetWorkUnavailable, codeToMsgMap[-1] ?: error(""))
            }
            else{
                var code = 0
                var responseBody: String? = null
                val serialized = toJson(baseReqest)
                val contentAndSign = getSignOrEncrypt(serialized)
                ApiConfig.instance.requestBodyInterceptor(url, contentAndSign.first,contentAndSign.second?: "")
                result = runCatching {
                    // Blocking call; cancellation of the coroutine does not interrupt it here.
                    getCall(url, contentAndSign.first).execute()
                }.mapCatching {
                    code = it.code()
                    responseBody = it.body()?.string()!!
                    when(code) {
                        200 ->{
                            runCatching {
                                // Decrypts when encryption is on; failures become the -4 error.
                                fromJson<TResponse>(if (ApiConfig.instance.isEncrypt) Utils.decryptDES(responseBody!!, "CHANGEME") else responseBody!!)
                            }.getOrElse { e ->
                                e.printStackTrace()
                                code = -4
                                createErrorBaseRsp<TResponse>(BaseRspCode.ResolveResponseContentError, codeToMsgMap[-4] ?: error(""))
                            }
                        }
                        502 -> {
                            code = -2
                            createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-2] ?: error(""))
                        }
                        404 ->{
                            code = -3
                            createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-3] ?: error(""))
                        }
                        else-> {
                            code = -5
                            createErrorBaseRsp<TResponse>(BaseRspCode.NotFound,codeToMsgMap[-5] ?: error(""))
                        }
                    }
                }.getOrElse {
                    // As in the other suspend variants, the original throwable is reduced to its
                    // message for the interceptor.
                    ApiConfig.instance.requestErrorInterceptor(url, contentAndSign.first,contentAndSign.second?: "",Exception(it.message))
                    when(it){
                        is TimeoutException, is SocketTimeoutException -> {
                            code = -7
                            createErrorBaseRsp<TResponse>(BaseRspCode.Timeout,codeToMsgMap[-7] ?: error(""))
                        }
                        else -> {
                            code = -8
                            createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-8] ?: error(""))
                        }
                    }
                } ?: createErrorBaseRsp<TResponse>(BaseRspCode.SystemError,codeToMsgMap[-6] ?: error(""))
            }
            result
        }
    }

    /**
     * The suppression covers the deprecated RequestBody.create(MediaType, String) overload. Each
     * call gets its own client with 30-second read, write and connect timeouts, retry on
     * connection failure, the shared Cache, CacheInterceptor at network level and
     * DiskCacheInterceptor at application level, where it sees every request and final response.
     */
    @Suppress("DEPRECATION")
    fun getCall(url: String, content: String): Call {
        // The content type comes from BodyMediaType; with its empty default, MediaType.parse
        // yields null and the body is sent with no content type.
        val builder = Request.Builder().url(url).post(RequestBody.create(MediaType.parse(BodyMediaType), content)).apply {
            // addHeader appends rather than replaces, so each defaultHeaders entry becomes its own
            // header line.
            defaultHeaders.forEach {
                this.addHeader(it.key, it.value)
            }
        }

        // newBuilder keeps the base client's connection pool and dispatcher, so building a client
        // per call still reuses connections.
        return client.newBuilder().
                readTimeout(30,TimeUnit.SECONDS).
                writeTimeout(30,TimeUnit.SECONDS).
                connectTimeout(30,TimeUnit.SECONDS).
                retryOnConnectionFailure(true).
                cache(Cache).
                addNetworkInterceptor(CacheInterceptor()).
                addInterceptor(DiskCacheInterceptor())
                .build()
                .newCall(builder.build())
    }

    /**
     * In encrypted mode it returns the DES ciphertext of content and null; otherwise it returns
     * content unchanged and the hourly sign. Either way it rewrites the shared BodyMediaType and
     * merges Accept, plus Sign, into defaultHeaders, replacing earlier values for the same keys.
     * The latest call therefore decides what the next getCall sends.
     */
    fun getSignOrEncrypt(content : String): Pair<String, String?> {
       return if(ApiConfig.instance.isEncrypt) {
            BodyMediaType = "text/plain"
            defaultHeaders += mapOf("Accept" to "text/plain")
            Pair(Utils.encryptDES(content, "CHANGEME"), null)
        }
        else {
            val sign = getSign()
            BodyMediaType = "application/json"
            // A null sign is sent as an empty Sign header while the pair keeps null, which the
            // post methods turn into "" for the interceptors.
            defaultHeaders += mapOf("Accept" to "application/json", "Sign" to (sign ?: ""))
            Pair(content, sign)
        }
    }



    /**
     * Hashes a fixed salt followed by the current local time truncated to the hour. For example,
     * 14:05 and 14:59 on the same day give the same text and the same sign, and the value changes
     * at each hour boundary. Any exception yields null.
     */
    private fun getSign(): String? {
        return try {
            Utils.setMD5("${"SIGN_SALT"}${SimpleDateFormat("yyyy-MM-dd HH").format(Date(System.currentTimeMillis()))}")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The reified type token gives Gson the full generic type of TRequest, including type
     * arguments, rather than only its runtime class.
     */
    inline fun<reified TRequest> toJson(baseReq: TRequest): String{
        return Serializer.gson.toJson(baseReq, object : TypeToken<TRequest>() {}.type)
    }

    /**
     * Callers handle a null result, which Gson returns for an empty string, as the -9 or -6 error.
     */
    inline fun <reified TResponse> fromJson(json: String): TResponse{
        return Serializer.gson.fromJson(json, object : TypeToken<TResponse?>() {}.type)
    }

    /**
     * Empty input gives an empty string; otherwise the result is the MD5 of the content with its
     * length appended, e.g. "abc" is hashed as "abc3".
     */
    inline fun sign(content: String): String{
        return if (content == "") "" else md5(content + content.length.toString())
    }

    /**
     * Produces the 32-character lowercase hex form of the 16-byte MD5 digest, or an empty string
     * if MD5 is unavailable.
     */
    inline fun md5(content: String): String {
        try {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray uses UTF-8, so non-ASCII text is hashed by its UTF-8 bytes.
            val digest:ByteArray = instance.digest(content.toByteArray())
            val sb = StringBuffer()
            for (b in digest){
                // Masking with 0xff maps the signed byte into 0..255, e.g. byte -1 becomes 255 and
                // prints as "ff" instead of a negative value.
                var i :Int =  b.toInt() and 0xff
                var hexString = Integer.toHexString(i)
                // Single-digit values are padded, e.g. 10 gives "a" and becomes "0a", keeping
                // exactly two characters per byte.
                if (hexString.length < 2){
                    hexString = "0$hexString"
                }
                sb.append(hexString)
            }
            return sb.toString()

        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }
}
