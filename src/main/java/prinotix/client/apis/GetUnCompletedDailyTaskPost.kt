/*
 * Sends a POST for the uncompleted daily tasks and turns every outcome into a BaseRsp. The request
 * is serialized with Gson, passed through getSignOrEncrypt and reported to the body interceptor
 * before the call runs. The HTTP status decides between using the body and building a failure
 * reply. A 200 body is DES-decrypted when configured, then parsed. Thrown errors go to the error
 * interceptor and are classed as a timeout or a system error. Each failure reply carries a
 * BaseRspCode value and a message looked up in ApiClient.codeToMsgMap.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.infrastructure.cache.DiskCacheInterceptor
import prinotix.client.models.BaseRsp
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

internal suspend fun ApiClient.getUnCompletedDailyTaskPost(
    path: String,
    baseRequest: BaseRequest?
): BaseRsp<List<UnCompletedDailyTask>?>? {
    val url = "${ApiConfig.instance.apiHost}${path}"

    // The offline reply is returned only when the network check fails and DiskCacheInterceptor is
    // disabled; with it enabled the request proceeds even without a network.
    if (!ApiConfig.instance.checkNetWork() && !DiskCacheInterceptor.enable) {
        val netWorkError = BaseRspCode.NetWorkUnavailable
        val baseRsp = BaseRsp<List<UnCompletedDailyTask>?>(
            code = netWorkError.value,
            msg = ApiClient.codeToMsgMap[-1] ?: error(""),
            success = false
        )
        // Round-trips the locally built BaseRsp through JSON so it is re-read as the declared
        // return type; every failure branch below uses the same pattern with its own pair of type
        // objects.
        return Serializer.gson.fromJson(
            Serializer.gson.toJson(baseRsp, GetUnCompletedDailyTaskType1().type),
            GetUnCompletedDailyTaskType2().type
        )
    }

    val baseRequestJson = Serializer.gson.toJson(baseRequest, GetUnCompletedDailyTaskType3().type)
    // first is the body actually sent; second is optional and is only handed to the interceptors,
    // defaulting to an empty string.
    val postBody = getSignOrEncrypt(baseRequestJson)
    ApiConfig.instance.requestBodyInterceptor.invoke(url, postBody.first, postBody.second ?: "")
    // Failures in the call itself and while reading the response are both caught.
    val responseBase = kotlin.runCatching {
        // The call runs synchronously; a thrown timeout or I/O error makes the result a failure,
        // handled by onFailure below.
        getCall(url, postBody.first).execute()
    }.mapCatching { response ->
        val responseCode = response.code()
        // A missing body throws here, and mapCatching turns that into a failure, so it ends up as
        // a system error (-8) rather than a status-specific reply.
        val bodyString = response.body()?.string()!!
        val responseBodyString = when (responseCode) {
            200 -> {
                bodyString
            }
            // 404, 502 and all other non-200 statuses report BaseRspCode.NotFound and differ only
            // in their message key: -3, -2 and -5.
            404 -> {
                val errorCode = -3
                val errorType = BaseRspCode.NotFound
                val errorMsg = ApiClient.codeToMsgMap[errorCode] ?: error("")
                val baseRsp = BaseRsp<List<UnCompletedDailyTask>>(
                    code = errorType.value,
                    msg = errorMsg,
                    success = false
                )
                // runCatching and mapCatching are inline, so this return leaves
                // getUnCompletedDailyTaskPost itself, skipping decryption and both handlers below.
                return Serializer.gson.fromJson(
                    Serializer.gson.toJson(baseRsp, GetUnCompletedDailyTaskType6().type),
                    GetUnCompletedDailyTaskType7().type
                )
            }
            502 -> {
                val errorCode = -2
                val errorType = BaseRspCode.NotFound
                val errorMsg = ApiClient.codeToMsgMap[errorCode] ?: error("")
                val baseRsp = BaseRsp<List<UnCompletedDailyTask>>(
                    code = errorType.value,
                    msg = errorMsg,
                    success = false
                )
                return Serializer.gson.fromJson(
                    Serializer.gson.toJson(baseRsp, GetUnCompletedDailyTaskType4().type),
                    GetUnCompletedDailyTaskType5().type
                )
            }
            else -> {
                val errorCode = -5
                val errorType = BaseRspCode.NotFound
                val errorMsg = ApiClient.codeToMsgMap[errorCode] ?: error("")
                val baseRsp = BaseRsp<List<UnCompletedDailyTask>>(
                    code = errorType.value,
                    msg = errorMsg,
                    success = false
                )
                return Serializer.gson.fromJson(
                    Serializer.gson.toJson(baseRsp, GetUnCompletedDailyTaskType11().type),
                    GetUnCompletedDailyTaskType12().type
                )
            }
        }
        try {
            // A decrypt or Gson parse error lands in the catch below and yields key -4 instead of
            // becoming a Result failure.
            val responseBody = if (ApiConfig.instance.isEncrypt) {
                Utils.decryptDES(responseBodyString, "CHANGEME")
            } else {
                responseBodyString
            }
            Serializer.gson.fromJson<BaseRsp<List<UnCompletedDailyTask>?>?>(
                responseBody,
                GetUnCompletedDailyTaskType8().type
            )
        }catch (e:Exception){
            e.printStackTrace()
            val errorCode = -4
            val errorType = BaseRspCode.ResolveResponseContentError
            val errorMsg = ApiClient.codeToMsgMap[errorCode] ?: error("")
            val baseRsp = BaseRsp<List<UnCompletedDailyTask>>(
                code = errorType.value,
                msg = errorMsg,
                success = false
            )
            return Serializer.gson.fromJson(
                Serializer.gson.toJson(baseRsp, GetUnCompletedDailyTaskType9().type),
                GetUnCompletedDailyTaskType10().type
            )
        }
    }

    // Reports the URL and both bodies to requestErrorInterceptor before the reply is chosen; only
    // the message of the original throwable is carried into the new Exception.
    responseBase.onFailure {
        ApiConfig.instance.requestErrorInterceptor.invoke(
            url,
            postBody.first,
            postBody.second ?: "",
            Exception(it.message)
        )
        // Both timeout types map to key -7; for example, a read timeout from execute gives
        // BaseRspCode.Timeout, while any other exception, such as a refused connection, falls to
        // -8.
        if (it is TimeoutException || it is SocketTimeoutException) {
            val errorCode = -7
            val errorType = BaseRspCode.Timeout
            val errorMsg = ApiClient.codeToMsgMap[errorCode] ?: error("")
            val baseRsp = BaseRsp<List<UnCompletedDailyTask>>(
                code = errorType.value,
                msg = errorMsg,
                success = false
            )
            return Serializer.gson.fromJson(
                Serializer.gson.toJson(baseRsp, GetUnCompletedDailyTaskType13().type),
                GetUnCompletedDailyTaskType14().type
            )
        } else {
            val errorCode = -8
            val errorType = BaseRspCode.SystemError
            val errorMsg = ApiClient.codeToMsgMap[errorCode] ?: error("")
            val baseRsp = BaseRsp<List<UnCompletedDailyTask>>(
                code = errorType.value,
                msg = errorMsg,
                success = false
            )
            return Serializer.gson.fromJson(
                Serializer.gson.toJson(baseRsp, GetUnCompletedDailyTaskType15().type),
                GetUnCompletedDailyTaskType16().type
            )
        }
    }

    responseBase.onSuccess {
        // Gson yields null for an empty body, so a 200 with no content ends here under key -6.
        if (it == null) {
            val errorCode = -6
            val errorType = BaseRspCode.SystemError
            val errorMsg = ApiClient.codeToMsgMap[errorCode] ?: error("")
            val baseRsp = BaseRsp<List<UnCompletedDailyTask>>(
                code = errorType.value,
                msg = errorMsg,
                success = false
            )
            return Serializer.gson.fromJson(
                Serializer.gson.toJson(baseRsp, GetUnCompletedDailyTaskType17().type),
                GetUnCompletedDailyTaskType18().type
            )
        }
    }
    // Reached only with a successful, non-null parsed reply, since every other path has already
    // returned.
    return responseBase.getOrNull()
}
