package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.DoCallbackInMainLoopRunnable
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.DailyCheckDTO
import prinotix.client.models.SignInRsp
import prinotix.client.models.TodaySignInDTO
import prinotix.client.models.TodayWatchVideoSignInDTO

import android.os.Handler
import android.os.Looper

import com.google.gson.reflect.TypeToken

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 签到等相关
 *
 */
object DailyCheckApi {

    /**
     * 获取每日签到看视频等信息
     *
     */
    fun getDailyWatchVideoCheck(callBack: (BaseRsp<List<DailyCheckDTO>>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/watch_video_sign_in/infos"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            // The network-unavailable reply uses code -1 for its message; if the message map has
            // no entry for -1, error("") throws here on the caller's thread and the callback never
            // runs.
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            // The reply is built as BaseRsp<Any> and round-tripped through JSON so the callback
            // gets an instance of the declared result type; this works because the data field is
            // null and carries no payload that would fail to convert.
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            val realRsp = Serializer.gson.fromJson<BaseRsp<List<DailyCheckDTO>>>(
                realJson, object : TypeToken<BaseRsp<List<DailyCheckDTO>>>() {}.type
            )
            // Posting to the main looper makes the callback asynchronous even when this method is
            // called on the main thread, so callers never see it run before this method returns.
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            // The code and bean holders are mutable references shared with the callback object,
            // which fills them in when the response arrives.
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            // The request body is the serialized common request from createBaseReq; this endpoint
            // adds no parameters of its own.
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            // The first element is what is sent as the request body; the second may be null and is
            // only used for the request-body hook below.
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            // The hook above runs before enqueue, so it always sees the body before any response
            // can arrive; the same first element is passed both to it and to getCall.
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                GetDailyWatchVideoCheckCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 获取每日签到看视频等信息
     *
     */
    suspend fun getDailyWatchVideoCheck(): BaseRsp<List<DailyCheckDTO>> {
        // A fresh ApiClient is created per call, so no client state is shared between requests.
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        // Unlike the callback variant, this path has no network check before the request; the
        // request object runs as the block on the IO dispatcher and the caller suspends until it
        // returns.
        return withContext(
            Dispatchers.IO,
            GetDailyWatchVideoCheckRequest(
                apiClient,
                "/daily/watch_video_sign_in/infos",
                baseReq,
            )
        )
    }

    /**
     * 获取今日看视频签到信息
     *
     */
    fun getTodayWatchVideoSignInInfo(callBack: (BaseRsp<TodayWatchVideoSignInDTO>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/watch_video_sign_in/today_info"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            // JSON round-trip turns the untyped network-unavailable reply into
            // BaseRsp<TodayWatchVideoSignInDTO>, with null data.
            val realRsp = Serializer.gson.fromJson<BaseRsp<TodayWatchVideoSignInDTO>>(
                realJson, object : TypeToken<BaseRsp<TodayWatchVideoSignInDTO>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                GetTodayWatchVideoSignInInfoCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 获取今日看视频签到信息
     *
     */
    suspend fun getTodayWatchVideoSignInInfo(): BaseRsp<TodayWatchVideoSignInDTO> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        return withContext(
            Dispatchers.IO,
            GetTodayWatchVideoSignInInfoRequest(
                apiClient,
                "/daily/watch_video_sign_in/today_info",
                baseReq,
            )
        )
    }

    /**
     * 看视频签到
     *
     */
    fun watchVideoSignIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/watch_video_sign_in"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            val realRsp = Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                realJson, object : TypeToken<BaseRsp<SignInRsp>>() {}.type
            )
            // Callback delivery goes through the main looper here as in the other methods, never
            // inline.
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(
                    fullUrl,
                    -1,
                    "",
                    realRsp,
                    callBack
                )
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                WatchVideoSignInCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 看视频签到
     *
     */
    suspend fun watchVideoSignIn(): BaseRsp<SignInRsp> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        return withContext(
            Dispatchers.IO,
            WatchVideoSignInRequest(
                apiClient,
                "/daily/watch_video_sign_in",
                baseReq,
            )
        )
    }

    /**
     * 获取每日签到信息
     *
     */
    fun getDailyCheck(callBack: (BaseRsp<List<DailyCheckDTO>>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/sign_in/infos"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            val realRsp = Serializer.gson.fromJson<BaseRsp<List<DailyCheckDTO>>>(
                realJson, object : TypeToken<BaseRsp<List<DailyCheckDTO>>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                GetDailyCheckCallback(
                    apiClient,
                    rspCode,
                    rspBean,
                    fullUrl,
                    callBack,
                    signOrEncrypt
                )
            )
        }
    }

    /**
     * 获取每日签到信息
     *
     */
    suspend fun getDailyCheck(): BaseRsp<List<DailyCheckDTO>> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        return withContext(
            Dispatchers.IO,
            GetDailyCheckRequest(
                apiClient,
                "/daily/sign_in/infos",
                baseReq,
            )
        )
    }

    /**
     * 获取今日签到信息
     *
     */
    fun getTodaySignInInfo(callBack: (BaseRsp<TodaySignInDTO>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/sign_in/today_info"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            val realRsp = Serializer.gson.fromJson<BaseRsp<TodaySignInDTO>>(
                realJson, object : TypeToken<BaseRsp<TodaySignInDTO>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                GetTodaySignInInfoCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 获取今日签到信息
     *
     */
    suspend fun getTodaySignInInfo(): BaseRsp<TodaySignInDTO> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        return withContext(
            Dispatchers.IO,
            GetTodaySignInInfoRequest(
                apiClient,
                "/daily/sign_in/today_info",
                baseReq,
            )
        )
    }

    /**
     * 签到
     *
     */
    fun signIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/sign_in"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            val realRsp = Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                realJson, object : TypeToken<BaseRsp<SignInRsp>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            // The signed or encrypted body is produced before the hook and the call, so both see
            // the same string.
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                SignInCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 签到
     *
     */
    suspend fun signIn(): BaseRsp<SignInRsp> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        return withContext(
            Dispatchers.IO,
            SignInRequest(
                apiClient,
                "/daily/sign_in",
                baseReq,
            )
        )
    }

    /**
     * 每日双倍领取接口
     *
     */
    fun doubleSignIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/sign_in/double"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            val realRsp = Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                realJson, object : TypeToken<BaseRsp<SignInRsp>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                DoubleSignInCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 每日双倍领取接口
     *
     */
    suspend fun doubleSignIn(): BaseRsp<SignInRsp> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        return withContext(
            Dispatchers.IO,
            DoubleSignInRequest(
                apiClient,
                "/daily/sign_in/double",
                baseReq,
            )
        )
    }

    /**
     * 安装签到接口
     *
     */
    fun installSignIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/sign_in/install"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            val realRsp = Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                realJson, object : TypeToken<BaseRsp<SignInRsp>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                InstallSignInCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 安装签到接口
     *
     */
    suspend fun installSignIn(): BaseRsp<SignInRsp> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        return withContext(
            Dispatchers.IO,
            InstallSignInRequest(
                apiClient,
                "/daily/sign_in/install",
                baseReq,
            )
        )
    }

    /**
     * 重新开始签到
     *
     */
    fun restartSignIn(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/sign_in/restart"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            val realRsp = Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                realJson, object : TypeToken<BaseRsp<SignInRsp>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                RestartSignInCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 重新开始签到
     *
     */
    suspend fun restartSignIn(): BaseRsp<SignInRsp> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        return withContext(
            Dispatchers.IO,
            RestartSignInRequest(
                apiClient,
                "/daily/sign_in/restart",
                baseReq,
            )
        )
    }

    /**
     * 补签到接口
     *
     */
    fun supplement(callBack: (BaseRsp<SignInRsp>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/sign_in/supplement"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            val realRsp = Serializer.gson.fromJson<BaseRsp<SignInRsp>>(
                realJson, object : TypeToken<BaseRsp<SignInRsp>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                SupplementCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 补签到接口
     *
     */
    suspend fun supplement(): BaseRsp<SignInRsp> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        return withContext(
            Dispatchers.IO,
            SupplementRequest(
                apiClient,
                "/daily/sign_in/supplement",
                baseReq,
            )
        )
    }

    /**
     * 获取每日分享邀请url
     *
     */
    fun todayShareInvitationUrl(callBack: (BaseRsp<Any>) -> Unit): Unit {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        val path: String = "/daily/share/url"
        val fullUrl: String = "${ApiConfig.instance.apiHost}$path"
        // 无网络且未开启磁盘缓存：直接在主线程回调网络不可用
        if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
            val baseRsp = BaseRsp<Any>(
                BaseRspCode.NetWorkUnavailable.value, ApiClient.codeToMsgMap.get(-1) ?: error(""),
                false, "", "", null
            )
            val realJson = Serializer.gson.toJson(
                baseRsp, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            // Here the target type is already BaseRsp<Any>, so the JSON round-trip keeps the same
            // type and only yields a separate instance.
            val realRsp = Serializer.gson.fromJson<BaseRsp<Any>>(
                realJson, object : TypeToken<BaseRsp<Any>>() {}.type
            )
            Handler(Looper.getMainLooper()).post(
                DoCallbackInMainLoopRunnable(fullUrl, -1, "", realRsp, callBack)
            )
        } else {
            val rspCode = Ref.IntRef()
            val rspBean = Ref.ObjectRef<Any?>()
            val data = Serializer.gson.toJson(baseReq, object : TypeToken<BaseReq<Any>>() {}.type)
            val signOrEncrypt: Pair<String, String?> = apiClient.getSignOrEncrypt(data)
            (ApiConfig.instance.requestBodyInterceptor)(
                fullUrl, signOrEncrypt.first, signOrEncrypt.second ?: ""
            )
            apiClient.getCall(fullUrl, signOrEncrypt.first).enqueue(
                TodayShareInvitationUrlCallback(
                    apiClient, rspCode, rspBean, fullUrl, callBack, signOrEncrypt
                )
            )
        }
    }

    /**
     * 获取每日分享邀请url
     *
     */
    suspend fun todayShareInvitationUrl(): BaseRsp<Any> {
        val apiClient = ApiClient()
        val baseReq: BaseReq<Any> = ApiConfig.instance.createBaseReq()
        // Same as the other suspend variants: no network check, and the request runs on the IO
        // dispatcher.
        return withContext(
            Dispatchers.IO,
            TodayShareInvitationUrlRequest(
                apiClient,
                "/daily/share/url",
                baseReq,
            )
        )
    }
}
