/*
 * Runs one blocking HTTP request for an invitation record as a coroutine body with a single state,
 * and turns every outcome into a BaseRsp<InvitationRecordRsp>. invoke builds a fresh copy through
 * create and runs invokeSuspend at once, which never suspends and returns the response object
 * directly. The request body is baseReq serialized with Gson, passed through
 * apiClient.getSignOrEncrypt, reported to ApiConfig's request interceptor and sent through
 * apiClient.getCall. Being offline, the HTTP status, decryption or parse failures, thrown
 * exceptions and null results each map to a failure BaseRsp whose message comes from
 * ApiClient.codeToMsgMap by an internal negative code. The Suppress annotation lets the class
 * extend the Kotlin-internal SuspendLambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.InvitationRecordRsp
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

/**
 * Coroutine body of arity 2 (receiver plus continuation); it keeps the request inputs so that
 * create can copy them into a new instance for each start.
 */
private class InvitationApiGetInvitationRecodePost3(
    private val apiClient: ApiClient,
    private val path: String,
    private val baseReq: Any?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {
    /**
     * State index that invokeSuspend switches on; nothing here changes it, so 0 is the only state
     * and any other value fails.
     */
    private var label = 0
    /**
     * Receiver scope handed to create; it is only stored on the new instance.
     */
    private var scope: CoroutineScope? = null
    /**
     * Makes a new instance with the same client, path and request but the given completion, so
     * each start gets its own state; value must be a CoroutineScope or null, or the cast throws.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val responseFunction = InvitationApiGetInvitationRecodePost3(apiClient, path, baseReq, completion as Continuation<Any?>)
        responseFunction.scope = value as CoroutineScope?
        return responseFunction as Continuation<Unit>
    }

    /**
     * Starts the body by creating a fresh instance and running it with a success Unit result, so
     * the whole request, including the blocking execute, runs on the calling thread and its
     * BaseRsp (or a thrown exception) comes straight back.
     */
    override fun invoke(receiver: Any?, continuation: Any?): Any? {
        return (create(receiver, continuation as Continuation<*>) as InvitationApiGetInvitationRecodePost3).invokeSuspend(
            Result.success(Unit)
        )
    }

    /**
     * Returns the final value directly, never a suspension marker, because no step here suspends.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                result.getOrThrow()
                run {
                    // Host and path are joined with no separator added, so any slash must already
                    // be in one of them.
                    var url: String = ApiConfig.instance.apiHost + path
                    //先判断网络是否未连接,未连接直接返回错误.
                    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
                        // This branch runs only when offline with disk caching off, and no request
                        // is sent; with DiskCacheInterceptor.enable true the request still goes
                        // ahead offline. A missing -1 entry in codeToMsgMap throws
                        // IllegalStateException here, and the same holds for every similar lookup
                        // below.
                        val baseRsp = BaseRsp<InvitationRecordRsp>(
                            BaseRspCode.NetWorkUnavailable.value,
                            msg = ApiClient.codeToMsgMap[-1] ?: throw IllegalStateException(
                                ""
                            ), success = false, timeMillis = "", sign = "", data = null
                        )
                        // Round-trips the failure object through Gson JSON to produce a value
                        // typed as BaseRsp<InvitationRecordRsp>?; each failure branch below
                        // repeats this pattern.
                        return@run Serializer.gson.fromJson(
                            Serializer.gson.toJson(baseRsp, object : TypeToken<BaseRsp<InvitationRecordRsp>>() {}.type),
                            object : TypeToken<BaseRsp<InvitationRecordRsp>?>() {}.type
                        )
                    } else {
                        // One-element arrays serve as mutable holders: baseRsp[0] holds the raw
                        // body, then the parsed or failure response, or else the failed Result of
                        // the call.
                        var baseRsp = arrayOfNulls<Any>(1)
                        // Internal code that also keys codeToMsgMap: -2 for 502, -3 for 404, -4
                        // for an unreadable 200 body, -5 for other statuses, -7 for timeouts and
                        // -8 for other exceptions.
                        var code = -1
                        // Exception taken from a failed call; it stays null when the call returned
                        // a response.
                        var error = arrayOfNulls<Any>(1)
                        val baseReqJson: String =
                            Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq>() {}.type)

                        // The first part of the pair becomes the request body sent by getCall; the
                        // second, set to an empty string when null, is only passed on to the
                        // interceptors.
                        val signOrEncrypt = apiClient.getSignOrEncrypt(baseReqJson)
                        // Called before the request is executed, so the interceptor sees every
                        // attempt, including ones that later fail.
                        ApiConfig.instance.requestBodyInterceptor(url ?: "", signOrEncrypt.first, signOrEncrypt.second ?: "")
                        // execute blocks until a response arrives; runCatching turns a thrown
                        // exception, such as a timeout or an I/O error, into a failed Result
                        // instead of letting it escape.
                        val runCatching = kotlin.runCatching {
                            apiClient.getCall(url, signOrEncrypt.first).execute()
                        }

                        if (runCatching.isSuccess) {
                            val response: Response = runCatching.getOrThrow()
                            code = response.code
                            // Reads the whole body as a string; a null body throws
                            // NullPointerException outside runCatching, so it propagates out of
                            // invokeSuspend and does not become a failure response.
                            baseRsp[0] = (response.body?.string() ?: throw NullPointerException()) as Any //ResponseBody
                            // Maps the status code: only 200 is parsed, and every other status
                            // becomes a fixed failure response. For example, a 503 takes the else
                            // branch with code -5.
                            baseRsp[0] = when (code) {
                                200 -> {
                                    var responseData: String? = baseRsp[0] as String?
                                    try {
                                        if (ApiConfig.instance.isEncrypt) {
                                            // When ApiConfig.instance.isEncrypt is set, the body
                                            // is decrypted before parsing; a decryption error
                                            // lands in the catch below.
                                            responseData = Utils.decryptDES(responseData!!, "DES_KEY_PLACEHOLDER")
                                        }
                                        // Gson returns null for an empty body, and the null check
                                        // further down replaces that null with a -6 response.
                                        Serializer.gson.fromJson(
                                            responseData,
                                            object : TypeToken<BaseRsp<InvitationRecordRsp>?>() {}.type
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        // Any decryption or parsing exception yields a
                                        // ResolveResponseContentError response with the -4
                                        // message.
                                        code = -4
                                        val baseRsp =
                                            BaseRsp<InvitationRecordRsp>(
                                                BaseRspCode.ResolveResponseContentError.value,
                                                msg = ApiClient.codeToMsgMap[-4]
                                                    ?: throw IllegalStateException(""), success = false, timeMillis = "", sign = "",
                                                data = null
                                            )
                                        Serializer.gson.fromJson(
                                            Serializer.gson.toJson(
                                                baseRsp,
                                                object : TypeToken<BaseRsp<InvitationRecordRsp>>() {}.type
                                            ),
                                            object : TypeToken<BaseRsp<InvitationRecordRsp>?>() {}.type
                                        )
                                    }
                                }
                                404 -> {
                                    code = -3
                                    val baseRsp =
                                        BaseRsp<InvitationRecordRsp>(
                                            BaseRspCode.NotFound.value,
                                            msg = ApiClient.codeToMsgMap[-3] ?: throw IllegalStateException(""),
                                            success = false, timeMillis = "", sign = "", data = null
                                        )
                                    Serializer.gson.fromJson(
                                        Serializer.gson.toJson(
                                            baseRsp,
                                            object : TypeToken<BaseRsp<InvitationRecordRsp>>() {}.type
                                        ),
                                        object : TypeToken<BaseRsp<InvitationRecordRsp>?>() {}.type
                                    )
                                }
                                502 -> {
                                    code = -2
                                    val baseRsp =
                                        BaseRsp<InvitationRecordRsp>(
                                            BaseRspCode.NotFound.value,
                                            msg = ApiClient.codeToMsgMap[-2] ?: throw IllegalStateException(""),
                                            success = false, timeMillis = "", sign = "", data = null
                                        )
                                    Serializer.gson.fromJson(
                                        Serializer.gson.toJson(
                                            baseRsp,
                                            object : TypeToken<BaseRsp<InvitationRecordRsp>>() {}.type
                                        ),
                                        object : TypeToken<BaseRsp<InvitationRecordRsp>?>() {}.type
                                    )
                                }
                                else -> {
                                    // Any status other than 200, 404 and 502, for example 500 or
                                    // 301, takes the -5 message.
                                    code = -5
                                    val baseRsp =
                                        BaseRsp<InvitationRecordRsp>(
                                            BaseRspCode.NotFound.value,
                                            msg = ApiClient.codeToMsgMap[-5] ?: throw IllegalStateException(""),
                                            success = false, timeMillis = "", sign = "", data = null
                                        )
                                    Serializer.gson.fromJson(
                                        Serializer.gson.toJson(
                                            baseRsp,
                                            object : TypeToken<BaseRsp<InvitationRecordRsp>>() {}.type
                                        ),
                                        object : TypeToken<BaseRsp<InvitationRecordRsp>?>() {}.type
                                    )
                                }
                            }
                        } else {
                            // Stores the failed Result itself so the next step can pull its
                            // exception out.
                            baseRsp[0] = runCatching
                        }
                        // Only the failure branch stores a Result, so error[0] is non-null exactly
                        // when execute threw; parsed responses fail the as? cast and give null.
                        error[0] = (baseRsp[0] as? Result<*>)?.exceptionOrNull()
                        if (error[0] != null) {
                            // The interceptor gets a new Exception that carries only the original
                            // message, not its type or stack trace.
                            ApiConfig.instance.requestErrorInterceptor(
                                url ?: "",
                                signOrEncrypt.first,
                                signOrEncrypt.second ?: "",
                                Exception((error[0] as? Throwable)?.message)
                            )
                            // Both java.util.concurrent.TimeoutException and
                            // SocketTimeoutException count as timeouts (-7); anything else, such
                            // as the IOException from a refused connection, is a system error
                            // (-8).
                            if ((error[0] as? Throwable) is TimeoutException || (error[0] as? Throwable) is SocketTimeoutException) {
                                code = -7
                                val baseRspData =
                                    BaseRsp<InvitationRecordRsp>(
                                        BaseRspCode.Timeout.value,
                                        msg = ApiClient.codeToMsgMap[-7] ?: throw IllegalStateException(""),
                                        success = false, timeMillis = "", sign = "", data = null
                                    )
                                baseRsp[0] = Serializer.gson.fromJson(
                                    Serializer.gson.toJson(
                                        baseRspData,
                                        object : TypeToken<BaseRsp<InvitationRecordRsp>>() {}.type
                                    ),
                                    object : TypeToken<BaseRsp<InvitationRecordRsp>?>() {}.type
                                )
                            } else {
                                code = -8
                                val baseRspData =
                                    BaseRsp<InvitationRecordRsp>(
                                        BaseRspCode.SystemError.value,
                                        msg = ApiClient.codeToMsgMap[-8] ?: throw IllegalStateException(""),
                                        success = false, timeMillis = "", sign = "", data = null
                                    )
                                baseRsp[0] = Serializer.gson.fromJson(
                                    Serializer.gson.toJson(
                                        baseRspData,
                                        object : TypeToken<BaseRsp<InvitationRecordRsp>>() {}.type
                                    ),
                                    object : TypeToken<BaseRsp<InvitationRecordRsp>?>() {}.type
                                )
                            }
                        }
                        // This is null only when a 200 body parsed to null, for example an empty
                        // body; it then becomes a SystemError response with the -6 message.
                        if (baseRsp[0] == null) {
                            val baseRspData =
                                BaseRsp<InvitationRecordRsp>(
                                    BaseRspCode.SystemError.value,
                                    msg = ApiClient.codeToMsgMap[-6] ?: throw IllegalStateException(""),
                                    success = false, timeMillis = "", sign = "", data = null
                                )
                            baseRsp[0] = Serializer.gson.fromJson(
                                Serializer.gson.toJson(
                                    baseRspData,
                                    object : TypeToken<BaseRsp<InvitationRecordRsp>>() {}.type
                                ),
                                object : TypeToken<BaseRsp<InvitationRecordRsp>?>() {}.type
                            )
                        }
                        // In every branch that did not throw, this is a non-null
                        // BaseRsp<InvitationRecordRsp>, and it becomes the value of run and so of
                        // invokeSuspend.
                        return@run baseRsp[0]
                    }
                }
            }
            else -> {
                // label is only ever 0, so reaching this branch means the instance was resumed in
                // a state it never sets.
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
