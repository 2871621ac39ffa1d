package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseReq
import prinotix.client.models.BaseRsp
import prinotix.client.models.BoxNumberDTO
import prinotix.client.models.CheckNewbieTaskCompletedRsp
import prinotix.client.models.CheckUserCompleteBaskIncomeTaskRsp
import prinotix.client.models.DoubleOpenBoxRsp
import prinotix.client.models.GetBrowseStrategyPrizeRsp
import prinotix.client.models.GetDailyTaskDTO
import prinotix.client.models.GetInvitationRankListRsp
import prinotix.client.models.GetJobCenterList
import prinotix.client.models.GetMyApprenticeRankListRsp
import prinotix.client.models.GetPrizeHorseraceLampsRsp
import prinotix.client.models.OpenBoxRsp
import prinotix.client.models.RunLuckyWheelReq
import prinotix.client.models.RunLuckyWheelRsp
import prinotix.client.models.SameDayTaskDTO

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every endpoint here comes in two forms: a callback form that enqueues the call and reports
 * through client.doCallbackInMainLoop, and a suspend form that runs an ActivitiesApi...Post3 block
 * on Dispatchers.IO and returns the response. Each call creates a fresh ApiClient, so no client
 * state is shared between requests.
 */
object ActivitiesApi {


/**
     * 
     * 获取宝箱次数数据
     * 
     * @param callBack (BaseRsp<BoxNumberDTO>) -> Unit 
     */
fun getBoxNumber(callBack: (BaseRsp<BoxNumberDTO>) -> Unit){
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/unpack_no"
    val url = ApiConfig.instance.apiHost + apiUrl
    // The offline short-circuit fires only when the network check fails and the disk cache is off.
    // With the cache enabled, an offline call still goes through getCall, so the cache interceptor
    // gets a chance to answer it.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        // The callback receives the NetWorkUnavailable code together with the message stored under
        // key -1 in ApiClient.codeToMsgMap. If that map has no -1 entry, error("") throws here
        // instead of calling back, so that entry must be present.
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        // The fields after the message are false, "", "" and null, so the data payload is always
        // null on this path. Callers must null-check the data before using it.
        val callbackData = BaseRsp<BoxNumberDTO>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        // The fake response is serialized to JSON and parsed back with the same TypeToken. This
        // way the callback receives an object built by Gson, just as it would for a real server
        // response.
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<BoxNumberDTO>>(rspString, object : TypeToken<BaseRsp<BoxNumberDTO>>(){}.type)
        // The -1 and "" passed here take the same positions that a real response fills, presumably
        // with its status and raw body. The callback still goes through the main-loop path, so
        // offline results reach the caller on the same thread as online ones.
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        // Returning here guarantees nothing is signed, logged or enqueued when offline with the
        // cache disabled.
        return
    }
    // These two Ref holders are passed to the Post2 callback object, which can fill them in later.
    // A fresh pair is created per call, so concurrent requests never share them.
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    // The request is always serialized as BaseReq<Any?>, whatever its runtime busParam is. Gson
    // therefore relies on the runtime type of busParam to write its fields.
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    // signOrEncrypt.first is the body actually sent; it goes to both the interceptor and getCall.
    // signOrEncrypt.second may be null, and "" is passed to the interceptor in that case.
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    // The body interceptor is invoked before the call is enqueued, so it sees every outgoing
    // request body even if the call later fails.
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    // enqueue is asynchronous: this method returns at once, and the result reaches callBack
    // through the Post2 object.
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiGetBoxNumberPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 获取宝箱次数数据
     */
suspend fun getBoxNumber(): BaseRsp<BoxNumberDTO> {
    // The suspend variant has no offline short-circuit here; it passes the relative path, not the
    // full url, and hands the unsigned request to Post3. The null last argument matches the other
    // suspend calls in this file.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/unpack_no"
    // withContext runs the Post3 block on the IO dispatcher and resumes the caller with its
    // BaseRsp result.
    return withContext(Dispatchers.IO, ActivitiesApiGetBoxNumberPost3(client, apiUrl, req, null))
}

/**
     * 
     * 开宝箱
     * 
     * @param callBack (BaseRsp<OpenBoxRsp>) -> Unit 
     */
fun openBox(callBack: (BaseRsp<OpenBoxRsp>) -> Unit){
    // This follows the same pattern as getBoxNumber: it posts an empty base request to
    // /activity/unpack.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/unpack"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets a NetWorkUnavailable response whose data
    // is null.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<OpenBoxRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<OpenBoxRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<OpenBoxRsp>>(rspString, object : TypeToken<BaseRsp<OpenBoxRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    // The request is enqueued asynchronously; the result is delivered through
    // ActivitiesApiOpenBoxPost2.
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiOpenBoxPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 开宝箱
     */
suspend fun openBox(): BaseRsp<OpenBoxRsp> {
    // This suspend form runs on Dispatchers.IO via ActivitiesApiOpenBoxPost3.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/unpack"
    return withContext(Dispatchers.IO, ActivitiesApiOpenBoxPost3(client, apiUrl, req, null))
}

/**
     * 
     * 双倍奖励
     * 
     * @param callBack (BaseRsp<DoubleOpenBoxRsp>) -> Unit 
     */
fun doubleOpenBox(callBack: (BaseRsp<DoubleOpenBoxRsp>) -> Unit){
    // This posts an empty base request to /activity/double_unpack, following the same pattern as
    // openBox.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/double_unpack"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<DoubleOpenBoxRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<DoubleOpenBoxRsp>>(rspString, object : TypeToken<BaseRsp<DoubleOpenBoxRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiDoubleOpenBoxPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 双倍奖励
     */
suspend fun doubleOpenBox(): BaseRsp<DoubleOpenBoxRsp> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/double_unpack"
    return withContext(Dispatchers.IO, ActivitiesApiDoubleOpenBoxPost3(client, apiUrl, req, null))
}

/**
     * 
     * 今日任务
     * 
     * @param callBack (BaseRsp<List<SameDayTaskDTO>>) -> Unit 
     */
fun getTodayTask(callBack: (BaseRsp<List<SameDayTaskDTO>>) -> Unit){
    // The response data is a List of SameDayTaskDTO, so the TypeToken below must keep the full
    // nested generic type for Gson to build list elements of the right class.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/today_mission"
    val url = ApiConfig.instance.apiHost + apiUrl
    // On the offline path the data is null, not an empty list.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<List<SameDayTaskDTO>>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<List<SameDayTaskDTO>>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<List<SameDayTaskDTO>>>(rspString, object : TypeToken<BaseRsp<List<SameDayTaskDTO>>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiGetTodayTaskPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 今日任务
     */
suspend fun getTodayTask(): BaseRsp<List<SameDayTaskDTO>> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/today_mission"
    return withContext(Dispatchers.IO, ActivitiesApiGetTodayTaskPost3(client, apiUrl, req, null))
}

/**
     * 
     * 任务中心
     * 
     * @param callBack (BaseRsp<GetJobCenterList>) -> Unit 
     */
fun getJobCenterList(callBack: (BaseRsp<GetJobCenterList>) -> Unit){
    // This posts an empty base request to /activity/missions.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/missions"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<GetJobCenterList>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<GetJobCenterList>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<GetJobCenterList>>(rspString, object : TypeToken<BaseRsp<GetJobCenterList>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiGetJobCenterListPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 任务中心
     */
suspend fun getJobCenterList(): BaseRsp<GetJobCenterList> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/missions"
    return withContext(Dispatchers.IO, ActivitiesApiGetJobCenterListPost3(client, apiUrl, req, null))
}

/**
     * 
     * 领取浏览策略奖励
     * 
     * @param callBack (BaseRsp<GetBrowseStrategyPrizeRsp>) -> Unit 
     */
fun getBrowseStrategyPrize(callBack: (BaseRsp<GetBrowseStrategyPrizeRsp>) -> Unit){
    // This posts an empty base request to /activity/read_strategy_prize.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/read_strategy_prize"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<GetBrowseStrategyPrizeRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<GetBrowseStrategyPrizeRsp>>(rspString, object : TypeToken<BaseRsp<GetBrowseStrategyPrizeRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiGetBrowseStrategyPrizePost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 领取浏览策略奖励
     */
suspend fun getBrowseStrategyPrize(): BaseRsp<GetBrowseStrategyPrizeRsp> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/read_strategy_prize"
    return withContext(Dispatchers.IO, ActivitiesApiGetBrowseStrategyPrizePost3(client, apiUrl, req, null))
}

/**
     * 
     * 获取未完成的日常任务
     * 
     * @param callBack (BaseRsp<GetDailyTaskDTO>) -> Unit 
     */
fun getUnCompletedDailyTask(callBack: (BaseRsp<GetDailyTaskDTO>) -> Unit){
    // This posts an empty base request to /activity/unfinished_missions.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/unfinished_missions"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<GetDailyTaskDTO>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<GetDailyTaskDTO>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<GetDailyTaskDTO>>(rspString, object : TypeToken<BaseRsp<GetDailyTaskDTO>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiGetUnCompletedDailyTaskPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 获取未完成的日常任务
     */
suspend fun getUnCompletedDailyTask(): BaseRsp<GetDailyTaskDTO> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/unfinished_missions"
    return withContext(Dispatchers.IO, ActivitiesApiGetUnCompletedDailyTaskPost3(client, apiUrl, req, null))
}

/**
     * 
     * 分享任务上报
     * 
     * @param callBack (BaseRsp<Any>) -> Unit 
     */
fun reportShareTask(callBack: (BaseRsp<Any>) -> Unit){
    // The response type is BaseRsp<Any>, so Gson returns the data in its generic form (maps,
    // lists, primitives) rather than as a model class.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/share_prize"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<Any>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<Any>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<Any>>(rspString, object : TypeToken<BaseRsp<Any>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiReportShareTaskPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 分享任务上报
     */
suspend fun reportShareTask(): BaseRsp<Any> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/share_prize"
    return withContext(Dispatchers.IO, ActivitiesApiReportShareTaskPost3(client, apiUrl, req, null))
}

/**
     * 
     * 赚钱分享任务领取检查
     * 
     * @param callBack (BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>) -> Unit 
     */
fun checkUserCompleteBaskIncomeTask(callBack: (BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>) -> Unit){
    // This posts an empty base request to /activity/check_share.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/check_share"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>(rspString, object : TypeToken<BaseRsp<CheckUserCompleteBaskIncomeTaskRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiCheckUserCompleteBaskIncomeTaskPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 赚钱分享任务领取检查
     */
suspend fun checkUserCompleteBaskIncomeTask(): BaseRsp<CheckUserCompleteBaskIncomeTaskRsp> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/check_share"
    return withContext(Dispatchers.IO, ActivitiesApiCheckUserCompleteBaskIncomeTaskPost3(client, apiUrl, req, null))
}

/**
     * 
     * 开启系统通知
     * 
     * @param callBack (BaseRsp<Any>) -> Unit 
     */
fun openSystemNotice(callBack: (BaseRsp<Any>) -> Unit){
    // This posts an empty base request to /activity/open_notice_prize; the response data is
    // untyped (Any).
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/open_notice_prize"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<Any>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<Any>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<Any>>(rspString, object : TypeToken<BaseRsp<Any>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiOpenSystemNoticePost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 开启系统通知
     */
suspend fun openSystemNotice(): BaseRsp<Any> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/open_notice_prize"
    return withContext(Dispatchers.IO, ActivitiesApiOpenSystemNoticePost3(client, apiUrl, req, null))
}

/**
     * 
     * 转动幸运大转盘
     * 
     * @param req RunLuckyWheelReq 
     * @param callBack (BaseRsp<RunLuckyWheelRsp>) -> Unit 
     */
fun runLuckyWheel(req: RunLuckyWheelReq, callBack: (BaseRsp<RunLuckyWheelRsp>) -> Unit){
    // This is the only endpoint here that carries business parameters. The caller's
    // RunLuckyWheelReq is attached as busParam before the base request is serialized and signed.
    val client = ApiClient()
    val reqData = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    // busParam must be set before the toJson call below, because the signature is computed over
    // the serialized JSON. Setting it afterwards would leave it out of both the body and the
    // signature.
    reqData.busParam = req
    val apiUrl = "/activity/run_lucky_wheel"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the wheel request is never sent, and the callback gets
    // NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<RunLuckyWheelRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<RunLuckyWheelRsp>>(rspString, object : TypeToken<BaseRsp<RunLuckyWheelRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    // The serialized object is reqData, the request that carries busParam, not the raw
    // RunLuckyWheelReq.
    val reqJson = Serializer.gson.toJson(reqData, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiRunLuckyWheelPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 转动幸运大转盘
     * 
     * @param req [RunLuckyWheelReq] 
     */
suspend fun runLuckyWheel(req: RunLuckyWheelReq): BaseRsp<RunLuckyWheelRsp> {
    val client = ApiClient()
    val reqData = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    // The suspend form also attaches busParam before handing reqData to Post3.
    reqData.busParam = req
    val apiUrl = "/activity/run_lucky_wheel"
    return withContext(Dispatchers.IO, ActivitiesApiRunLuckyWheelPost3(client, apiUrl, reqData, null))
}

/**
     * 
     * 获取邀请奖励跑马灯通知
     * 
     * @param callBack (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit 
     */
fun getInvitationPrizeHorseraceLamps(callBack: (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit){
    // This posts an empty base request to /activity/invite_prize_marquee.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/invite_prize_marquee"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<GetPrizeHorseraceLampsRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(rspString, object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiGetInvitationPrizeHorseraceLampsPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 获取邀请奖励跑马灯通知
     */
suspend fun getInvitationPrizeHorseraceLamps(): BaseRsp<GetPrizeHorseraceLampsRsp> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/invite_prize_marquee"
    return withContext(Dispatchers.IO, ActivitiesApiGetInvitationPrizeHorseraceLampsPost3(client, apiUrl, req, null))
}

/**
     * 
     * 获取游戏中奖跑马灯通知
     * 
     * @param callBack (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit 
     */
fun getGamePrizeHorseraceLamps(callBack: (BaseRsp<GetPrizeHorseraceLampsRsp>) -> Unit){
    // This shares the GetPrizeHorseraceLampsRsp response type with
    // getInvitationPrizeHorseraceLamps and differs only in path: /activity/game_prize_marquee.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/game_prize_marquee"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<GetPrizeHorseraceLampsRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<GetPrizeHorseraceLampsRsp>>(rspString, object : TypeToken<BaseRsp<GetPrizeHorseraceLampsRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiGetGamePrizeHorseraceLampsPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 获取游戏中奖跑马灯通知
     */
suspend fun getGamePrizeHorseraceLamps(): BaseRsp<GetPrizeHorseraceLampsRsp> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/game_prize_marquee"
    return withContext(Dispatchers.IO, ActivitiesApiGetGamePrizeHorseraceLampsPost3(client, apiUrl, req, null))
}

/**
     * 
     * 邀请榜单
     * 
     * @param callBack (BaseRsp<GetInvitationRankListRsp>) -> Unit 
     */
fun getInvitationRankList(callBack: (BaseRsp<GetInvitationRankListRsp>) -> Unit){
    // This posts an empty base request to /activity/invitation_rank_list.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/invitation_rank_list"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<GetInvitationRankListRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<GetInvitationRankListRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<GetInvitationRankListRsp>>(rspString, object : TypeToken<BaseRsp<GetInvitationRankListRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiGetInvitationRankListPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 邀请榜单
     */
suspend fun getInvitationRankList(): BaseRsp<GetInvitationRankListRsp> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/invitation_rank_list"
    return withContext(Dispatchers.IO, ActivitiesApiGetInvitationRankListPost3(client, apiUrl, req, null))
}

/**
     * 
     * 检查是否完成新手任务
     * 
     * @param callBack (BaseRsp<CheckNewbieTaskCompletedRsp>) -> Unit 
     */
fun checkNewbieTaskCompleted(callBack: (BaseRsp<CheckNewbieTaskCompletedRsp>) -> Unit){
    // This posts an empty base request to /activity/check_newbie_task_completed.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/check_newbie_task_completed"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<CheckNewbieTaskCompletedRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<CheckNewbieTaskCompletedRsp>>(rspString, object : TypeToken<BaseRsp<CheckNewbieTaskCompletedRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiCheckNewbieTaskCompletedPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 检查是否完成新手任务
     */
suspend fun checkNewbieTaskCompleted(): BaseRsp<CheckNewbieTaskCompletedRsp> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/check_newbie_task_completed"
    return withContext(Dispatchers.IO, ActivitiesApiCheckNewbieTaskCompletedPost3(client, apiUrl, req, null))
}

/**
     * 
     * 领取新手任务奖励
     * 
     * @param callBack (BaseRsp<Any>) -> Unit 
     */
fun receiveNewbieTaskReward(callBack: (BaseRsp<Any>) -> Unit){
    // This posts an empty base request to /activity/receive_newbie_task_award; the response data
    // is untyped (Any).
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/receive_newbie_task_award"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<Any>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<Any>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<Any>>(rspString, object : TypeToken<BaseRsp<Any>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiReceiveNewbieTaskRewardPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 领取新手任务奖励
     */
suspend fun receiveNewbieTaskReward(): BaseRsp<Any> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/receive_newbie_task_award"
    return withContext(Dispatchers.IO, ActivitiesApiReceiveNewbieTaskRewardPost3(client, apiUrl, req, null))
}

/**
     * 
     * 我的徒弟排行榜
     * 
     * @param callBack (BaseRsp<GetMyApprenticeRankListRsp>) -> Unit 
     */
fun getMyApprenticeRankList(callBack: (BaseRsp<GetMyApprenticeRankListRsp>) -> Unit){
    // This posts an empty base request to the path spelled exactly as the server route
    // /activity/my_aprentice_rank_list. The spelling must match the server, so it must not be
    // "corrected" locally.
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    // The callback form and the suspend form below both use this path string, so any change has to
    // be made in both places.
    val apiUrl = "/activity/my_aprentice_rank_list"
    val url = ApiConfig.instance.apiHost + apiUrl
    // Offline with the cache disabled, the callback gets NetWorkUnavailable with null data.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val rspCode = BaseRspCode.NetWorkUnavailable.value
        val callbackData = BaseRsp<GetMyApprenticeRankListRsp>(rspCode, ApiClient.codeToMsgMap[-1] ?: error(""), false, "", "", null )
        val rspString = Serializer.gson.toJson(callbackData,  object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp>>(){}.type)
        val callbackTurn =  Serializer.gson.fromJson<BaseRsp<GetMyApprenticeRankListRsp>>(rspString, object : TypeToken<BaseRsp<GetMyApprenticeRankListRsp>>(){}.type)
        client.doCallbackInMainLoop(url, -1, "", callbackTurn, callBack)
        return
    }
    val _bodyMD5Hash = Ref.IntRef()
    val _responseRspData = Ref.ObjectRef<Any?>()
    val reqTypeBaseReq : Type = object : TypeToken<BaseReq<Any?>>(){}.type
    val reqJson = Serializer.gson.toJson(req, reqTypeBaseReq)
    val signOrEncrypt = client.getSignOrEncrypt(reqJson)
    ApiConfig.instance.requestBodyInterceptor( url, signOrEncrypt.first, signOrEncrypt.second?: "")
    client.getCall(url, signOrEncrypt.first).enqueue(
        ActivitiesApiGetMyApprenticeRankListPost2(client, _bodyMD5Hash, _responseRspData, url, callBack, signOrEncrypt)
    )
}

/**
     * 
     * 我的徒弟排行榜
     */
suspend fun getMyApprenticeRankList(): BaseRsp<GetMyApprenticeRankListRsp> {
    val client = ApiClient()
    val req = ApiConfig.instance.createBaseReq() as BaseReq<Any>
    val apiUrl = "/activity/my_aprentice_rank_list"
    // The suspend form runs ActivitiesApiGetMyApprenticeRankListPost3 on Dispatchers.IO with the
    // unsigned base request.
    return withContext(Dispatchers.IO, ActivitiesApiGetMyApprenticeRankListPost3(client, apiUrl, req, null))
}

}
