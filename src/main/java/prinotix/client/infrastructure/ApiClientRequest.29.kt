/*
 * Two ApiClient.request extensions send a serialized request to apiHost plus path and turn the
 * outcome into a generic Gson tree shaped like BaseRsp. The suspend form returns that tree from
 * the IO dispatcher. The callback form builds it on a new single-thread executor and hands it to
 * ApiConfig.responseBodyInterceptor through the ApiClient69Callback runnables, which call callBack
 * only on approval. Both follow one order: network check, getSignOrEncrypt,
 * requestBodyInterceptor, blocking execute, then mapping of the HTTP status or exception to a
 * negative local code, whose text comes from ApiClient.codeToMsgMap. Failures built locally go
 * through toJson and then fromJson as Any, so they take the same generic form as parsed server
 * bodies.
 */
package prinotix.client.infrastructure

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The whole body runs on Dispatchers.IO, so the blocking execute never runs on the caller's
 * thread, and the value of the final if/else becomes the return value. Each `?: error("")` throws
 * IllegalStateException when codeToMsgMap has no entry for the chosen key.
 */
suspend fun ApiClient.request(path: String, baseRequest: Any?) = withContext(Dispatchers.IO) {
    // Holds either the mapped response or the execute failure, and is only assigned and read in
    // the else branch.
    var result: Result<Any?>

    // The two parts are joined with no separator added, so apiHost and path must supply any slash
    // between them.
    val url = "${ApiConfig.instance.apiHost}${path}"

    // Short-circuits only when checkNetWork is false and the disk cache is disabled. With the
    // cache enabled, the request is still attempted while offline.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // This tree becomes the function's result directly, with code NetWorkUnavailable and the
        // message under key -1. No interceptor is called on this path.
        Serializer.gson.fromJson<Any?>(
                                         Serializer.gson.toJson(
                                                BaseRsp<Any>(
                                                    code = BaseRspCode.NetWorkUnavailable.value,
                                                    msg = ApiClient.codeToMsgMap[-1] ?: error(""),
                                                    success = false,
                                                    traceId = "",
                                                    timestamp = "",
                                                    data = null
                                                ), object : TypeToken<BaseRsp<Any>>(){}.type
                                            ), object : TypeToken<Any>(){}.type)
    }
        else {
            // Starts as the HTTP status and is replaced by the negative codeToMsgMap key on each
            // failure path. It stays 200 only when the body parses.
            var responseCodeLocal = 0;
            var responseBody: String? = null;
            var baseRsp: Any? = null;

            // The request is serialized with Gson as Any. getSignOrEncrypt returns a pair: its
            // first element is the body actually sent, and its second may be null, so it is passed
            // through orEmpty.
            val signOrEncrypt = this@request.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : com.google.gson.reflect.TypeToken<Any>(){}.type))
            // The interceptor sees the outgoing body before the call is made, and its return value
            // is not used.
            ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second.orEmpty())
            // runCatching captures any exception from building or executing the call, such as a
            // socket timeout, so it is mapped below instead of escaping.
            val asyncResult = kotlin.runCatching{ this@request.getCall(url, signOrEncrypt.first).execute() }
            if(asyncResult.isSuccess){
                val response = asyncResult.getOrThrow()
                responseCodeLocal = response.code()
                // The body is read once into a String. A missing body makes the !! throw here,
                // outside runCatching, so that exception leaves request.
                responseBody = response.body()?.string()!!
                // Status table: 200 parses the body; 404 gives key -3, 502 gives -2, and any other
                // status gives -5, with all three built using BaseRspCode.NotFound. For example,
                // HTTP 503 falls to else, so responseCodeLocal becomes -5 and the message is
                // codeToMsgMap[-5].
                when(responseCodeLocal){
                    200 -> {
                        baseRsp = try {
                            if(ApiConfig.instance.isEncrypt){
                                // Decryption runs before parsing and overwrites responseBody, so
                                // the parser sees the decrypted text.
                                responseBody = Utils.decryptDES(responseBody!!, "DES_KEY_PLACEHOLDER")
                            }
                            // The body is parsed as Any, so Gson yields its generic tree of maps,
                            // lists and primitives rather than a BaseRsp instance. A JSON body of
                            // null yields null, which the -6 check further down replaces.
                            Serializer.gson.fromJson<Any>(responseBody!!, object : TypeToken<Any>() {}.type)
                        }catch (e: java.lang.Exception) {
                            // Any decrypt or parse exception becomes a ResolveResponseContentError
                            // tree with message key -4, so the caller still gets a value.
                            responseCodeLocal = -4;
                            e.printStackTrace()
                            Serializer.gson.fromJson<Any>(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        code = BaseRspCode.ResolveResponseContentError.value,
                                        msg = ApiClient.codeToMsgMap[responseCodeLocal] ?: error(""),
                                        success = false,
                                        traceId = "",
                                        timestamp = "",
                                        data = null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<Any>() {}.type
                            )
                        }
                    }
                    404 -> {
                        responseCodeLocal = -3;
                        baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code = BaseRspCode.NotFound.value,
                                msg = ApiClient.codeToMsgMap[responseCodeLocal] ?: error(""),
                                success = false,
                                traceId = "",
                                timestamp = "",
                                data = null
                            ), object : TypeToken<BaseRsp<Any>>(){}.type
                        ), object : TypeToken<Any>(){}.type)
                    }
                    502 -> {
                        responseCodeLocal = -2;
                        baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code = BaseRspCode.NotFound.value,
                                msg = ApiClient.codeToMsgMap[responseCodeLocal] ?: error(""),
                                success = false,
                                traceId = "",
                                timestamp = "",
                                data = null
                            ), object : TypeToken<BaseRsp<Any>>(){}.type
                        ), object : TypeToken<Any>(){}.type)
                    }
                    else -> {
                        responseCodeLocal = -5;
                        baseRsp = Serializer.gson.fromJson(Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code = BaseRspCode.NotFound.value,
                                msg = ApiClient.codeToMsgMap[responseCodeLocal] ?: error(""),
                                success = false,
                                traceId = "",
                                timestamp = "",
                                data = null
                            ), object : TypeToken<BaseRsp<Any>>(){}.type
                        ), object : TypeToken<Any>(){}.type)
                    }
                }
                // Every HTTP status that reaches this point is wrapped as a success, so only
                // exceptions thrown by the call itself reach the failure handling below.
                result = Result.success(baseRsp)
            }else {
                // Keeps the original throwable so that its type can be tested for a timeout.
                result = asyncResult
            }

            // Runs only for a failed call. The error interceptor gets a new Exception carrying
            // just the message, without the original type or stack. The failure is then replaced
            // by a success holding an error tree, so callers never receive the exception.
            result.exceptionOrNull()?.let {
                ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second.orEmpty(), Exception(it.message))
                // Both the concurrent and the socket timeout types map to key -7 and
                // BaseRspCode.Timeout.
                if(it is java.util.concurrent.TimeoutException || it is java.net.SocketTimeoutException){
                    responseCodeLocal = -7;
                    result = Result.success(Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code = BaseRspCode.Timeout.value,
                                msg = ApiClient.codeToMsgMap[responseCodeLocal] ?: error(""),
                                success = false,
                                traceId = "",
                                timestamp = "",
                                data = null
                            ), object : TypeToken<BaseRsp<Any>>(){}.type
                            ), object : TypeToken<Any>(){}.type))
                }
                else{
                    // Any other throwable maps to key -8 and SystemError.
                    responseCodeLocal = -8;
                    result = Result.success(Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code = BaseRspCode.SystemError.value,
                                msg = ApiClient.codeToMsgMap[responseCodeLocal] ?: error(""),
                                success = false,
                                traceId = "",
                                timestamp = "",
                                data = null
                            ), object : TypeToken<BaseRsp<Any>>(){}.type
                            ), object : TypeToken<Any>(){}.type))
                }
            }

            // Catches a null value, such as a 200 body that parsed to null, and turns it into
            // SystemError with message key -6.
            if(result.getOrNull() == null){
                result = Result.success(Serializer.gson.fromJson<Any?>(
                    Serializer.gson.toJson(
                        BaseRsp<Any>(
                            code = BaseRspCode.SystemError.value,
                            msg = ApiClient.codeToMsgMap[-6] ?: error(""),
                            success = false,
                            traceId = "",
                            timestamp = "",
                            data = null
                        ), object : TypeToken<BaseRsp<Any>>(){}.type
                    ), object : TypeToken<Any>(){}.type))
            }
            // Failures were converted into error trees above, so a value is returned rather than
            // an exception.
            result.getOrNull()
        }
}

/**
 * Returns at once and delivers the outcome through callBack on the executor's worker thread, after
 * ApiConfig.responseBodyInterceptor approves it. Unlike the suspend form, a missing message
 * becomes an empty string through orEmpty instead of throwing.
 */
fun ApiClient.request(path: String, baseRequest: Any, callBack: (Any?) -> Unit){
    // The whole request runs inside this Callable, and its return value becomes the FutureTask's
    // result.
    val futureTask = java.util.concurrent.Callable<Any?> {
        val url = "${ApiConfig.instance.apiHost}${path}"

        // Uses the same offline rule as the suspend form. The callback runnable runs synchronously
        // on the worker with code -1 and an empty body, and the error tree is then returned.
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = Serializer.gson.fromJson<Any?>(
                            Serializer.gson.toJson(
                                BaseRsp<Any>(
                                    code = BaseRspCode.NetWorkUnavailable.value,
                                    msg = ApiClient.codeToMsgMap[-1].orEmpty(),
                                    success = false,
                                    traceId = "",
                                    timestamp = "",
                                    data = null
                                ), object : TypeToken<BaseRsp<Any>>(){}.type
                            ), object : TypeToken<Any>(){}.type)
            ApiClient69Callback12(url, -1, "", baseRsp, callBack).run()
            baseRsp
        }
        else {
            // Follows the same order as the suspend form: sign or encrypt, notify
            // requestBodyInterceptor, then execute.
            val signOrEncrypt = this.getSignOrEncrypt(Serializer.gson.toJson(baseRequest, object : com.google.gson.reflect.TypeToken<Any>(){}.type))
            ApiConfig.instance.requestBodyInterceptor(url, signOrEncrypt.first, signOrEncrypt.second.orEmpty())
            // The lambdas below capture these variables, so the status, body and code set in
            // mapCatching or onFailure are visible when the callback runnables are built.
            var responseCodeLocal = 0;
            var responseBody: String? = null;
            var baseRsp: Any? = null;
            // runCatching covers execute, and mapCatching covers reading and mapping, so a null
            // body at it.body()!! or a mapping exception also ends in onFailure.
            val result = kotlin.runCatching{ this.getCall(url, signOrEncrypt.first).execute()}
                .mapCatching {
                    // Uses the same status table as the suspend form: 200 parses the body, 404
                    // gives -3, 502 gives -2, and any other status gives -5.
                    responseCodeLocal = it.code()
                    responseBody = it.body()!!.string()
                    when (responseCodeLocal) {
                        200 -> {
                            baseRsp = try {
                                if(ApiConfig.instance.isEncrypt){
                                    // The decrypted text replaces responseBody, so the callback
                                    // later receives the decrypted body.
                                    responseBody = Utils.decryptDES(responseBody!!, "DES_KEY_PLACEHOLDER")
                                }
                                Serializer.gson.fromJson<Any>(
                                    responseBody!!,
                                    object : TypeToken<Any>() {
                                    }.type
                                )
                            } catch (e: java.lang.Exception) {
                                // A decrypt or parse failure stays a success result, carrying
                                // ResolveResponseContentError with key -4.
                                responseCodeLocal = -4
                                e.printStackTrace()
                                Serializer.gson.fromJson<Any>(
                                    Serializer.gson.toJson(
                                        BaseRsp<Any>(
                                            code = BaseRspCode.ResolveResponseContentError.value,
                                            msg = ApiClient.codeToMsgMap[responseCodeLocal].orEmpty(),
                                            success = false,
                                            traceId = "",
                                            timestamp = "",
                                            data = null
                                        ), object : TypeToken<BaseRsp<Any>>() {}.type
                                    ), object : TypeToken<Any>() {}.type
                                )
                            }
                        }
                        404 -> {
                            responseCodeLocal = -3
                            baseRsp = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        code = BaseRspCode.NotFound.value,
                                        msg = ApiClient.codeToMsgMap[responseCodeLocal].orEmpty(),
                                        success = false,
                                        traceId = "",
                                        timestamp = "",
                                        data = null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<Any>() {}.type
                            )
                        }
                        502 -> {
                            responseCodeLocal = -2
                            baseRsp = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        code = BaseRspCode.NotFound.value,
                                        msg = ApiClient.codeToMsgMap[responseCodeLocal].orEmpty(),
                                        success = false,
                                        traceId = "",
                                        timestamp = "",
                                        data = null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<Any>() {}.type
                            )
                        }
                        else -> {
                            responseCodeLocal = -5
                            baseRsp = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    BaseRsp<Any>(
                                        code = BaseRspCode.NotFound.value,
                                        msg = ApiClient.codeToMsgMap[responseCodeLocal].orEmpty(),
                                        success = false,
                                        traceId = "",
                                        timestamp = "",
                                        data = null
                                    ), object : TypeToken<BaseRsp<Any>>() {}.type
                                ), object : TypeToken<Any>() {}.type
                            )
                        }
                    }
                    // The mapped tree becomes the success value passed on to onSuccess.
                    baseRsp
                }.onFailure {
                    // On any failure, the error interceptor is notified first, with a fresh
                    // Exception carrying only the message.
                    ApiConfig.instance.requestErrorInterceptor(url, signOrEncrypt.first, signOrEncrypt.second.orEmpty(), Exception(it.message))
                    // A timeout gives -7 and anything else gives -8. This code is passed to
                    // Callback20, while the message below is looked up under key -6.
                    responseCodeLocal = if(it is java.util.concurrent.TimeoutException || it is java.net.SocketTimeoutException){
                        -7
                    }
                    else{
                        -8
                    }
                }.onSuccess {
                    // On the success path, Callback15 runs the interceptor and callback with the
                    // mapped code and body. responseBody is set by then because mapCatching
                    // reached its end.
                    ApiClient69Callback15(url, responseCodeLocal, responseBody!!, it, callBack).run()
                }.getOrElse {
                    // On the failure path, this builds a SystemError tree with message key -6 and
                    // passes it to Callback20 with the -7 or -8 code and whatever body was read,
                    // or an empty one if none was. The tree is also the Callable's result.
                    Serializer.gson.fromJson<Any?>(
                        Serializer.gson.toJson(
                            BaseRsp<Any>(
                                code = BaseRspCode.SystemError.value,
                                msg = ApiClient.codeToMsgMap[-6].orEmpty(),
                                success = false,
                                traceId = "",
                                timestamp = "",
                                data = null
                            ), object : TypeToken<BaseRsp<Any>>(){}.type
                        ), object : TypeToken<Any>(){}.type)
                        .also { errorRsp -> ApiClient69Callback20(url, responseCodeLocal, responseBody.orEmpty(), errorRsp, callBack).run() }
                }
            // Holds either the mapped tree or the SystemError tree.
            result
        }
    }
    // Each call creates a new single-thread executor and submits the task. The returned Future is
    // not kept, so results arrive only through callBack.
    java.util.concurrent.Executors.newSingleThreadExecutor().submit(java.util.concurrent.FutureTask<Any?>(futureTask))
}
