/*
 * Converts the outcome of an OkHttp call for a banner list into a BaseRsp<List<BannerDTO>> and
 * passes it to apiClient.apiRequestHandler, together with the url, a status code and the response
 * text. Both callbacks write their status into the caller's IntRef, and onResponse also writes the
 * body text into the caller's ObjectRef. Failure statuses are replaced by negative internal codes
 * from -2 to -9. Each error response is built by serializing a BaseRsp and parsing it back with
 * Gson. Its message is looked up in ApiClient.codeToMsgMap under the same negative code, so a
 * missing map entry makes checkNotNull throw.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * The two Ref holders are shared with whoever builds this callback and are overwritten on every
 * outcome; pair.first must be a String or onFailure fails on the cast.
 */
class UserCenterBannerCallback (
    private val apiClient: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: (BaseRsp<List<BannerDTO>>?) -> Unit,
    private val pair: Pair<Any?, String?>
): Callback {
    override fun onResponse(call: Call?, response: Response?) {
        // With no response the result is code -6 with SystemError and an empty body, and neither
        // Ref holder is updated on this path.
        if(response == null) {
            apiClient.apiRequestHandler(
                url,
                -6,
                "",
                Serializer.gson.fromJson<BaseRsp<List<BannerDTO>>>(Serializer.gson.toJson(BaseRsp<List<BannerDTO>>(
                    BaseRspCode.SystemError.value,
                    checkNotNull(ApiClient.codeToMsgMap[-6]) { "" }, false, "", "", null), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type),
                callBack = callBack
            )
            return
        }
        responseCode.element = response.code()
        // OkHttp lets the body be read only once, so the text is kept here and reused; a missing
        // body throws instead of continuing.
        responseBody.element = response.body()?.string() ?: throw NullPointerException()

        var result: BaseRsp<List<BannerDTO>>? = null
        // Non-200 statuses are mapped to negative internal error codes
        when(responseCode.element) {
            200 -> {
                try {
                    // When encryption is on, the stored body is replaced by its DES-decrypted
                    // text, so apiRequestHandler receives the plaintext.
                    if (ApiConfig.instance.isEncrypt) {
                        responseBody.element = Utils.decryptDES(responseBody.element,"CHANGEME")
                    }
                    result = Serializer.gson.fromJson(responseBody.element, object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    responseCode.element = -4
                    result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<List<BannerDTO>>(
                        BaseRspCode.ResolveResponseContentError.value,
                        checkNotNull(ApiClient.codeToMsgMap[-4]) { "" }, false, "", "", null), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type)
                }
            }
            // Status 404 becomes -3, and the received body is still passed on unchanged.
            404 -> {
                responseCode.element = -3
                result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<List<BannerDTO>>(
                    BaseRspCode.NotFound.value,
                    checkNotNull(ApiClient.codeToMsgMap[-3]) { "" }, false, "", "", null), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type)

            }

            // Status 502 becomes -2, with its message taken from the -2 map entry.
            502 -> {
                responseCode.element = -2
                result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<List<BannerDTO>>(
                    BaseRspCode.NotFound.value,
                    checkNotNull(ApiClient.codeToMsgMap[-2]) { "" }, false, "", "", null), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type)

            }
            else -> {
                // Every other status, for example 201 or 500, becomes -5, and the body is blanked
                // before the hand-off.
                responseCode.element = -5
                responseBody.element = ""
                result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<List<BannerDTO>>(
                    BaseRspCode.ResolveResponseContentError.value,
                    checkNotNull(ApiClient.codeToMsgMap[-5]) { "" }, false, "", "", null), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type)
            }
        }
        // Gson returns null for an empty 200 body, so that case gets the -9 message while
        // responseCode stays 200.
        if(result == null){
            result = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<List<BannerDTO>>(
                BaseRspCode.ResolveResponseContentError.value,
                checkNotNull(ApiClient.codeToMsgMap[-9]) { "" }, false, "", "", null), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type)
        }

        // result is never null here, because each branch above assigns it and the check just
        // before fills any gap.
        apiClient.apiRequestHandler(url = url, httpStatusCode = responseCode.element, responseRet = responseBody.element, rsp = result!!, callBack = callBack)
    }

    override fun onFailure(call: Call?, e: IOException?) {
        var errrsp: BaseRsp<List<BannerDTO>>? = null
        // Timeouts map to -7 with the Timeout code, and any other IOException maps to -8 with
        // SystemError.
        if(e is TimeoutException || e is SocketTimeoutException){
            responseCode.element = -7
            errrsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<List<BannerDTO>>(
                BaseRspCode.Timeout.value,
                checkNotNull(ApiClient.codeToMsgMap[-7]) { "" }, false, "", "", null), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type)
        }
        else {
            responseCode.element = -8
            errrsp = Serializer.gson.fromJson(Serializer.gson.toJson(BaseRsp<List<BannerDTO>>(
                BaseRspCode.SystemError.value,
                checkNotNull(ApiClient.codeToMsgMap[-8]) { "" }, false, "", "", null), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type), object: TypeToken<BaseRsp<List<BannerDTO>>>(){}.type)
        }
        e?.printStackTrace()
        // The interceptor runs before the hand-off and gets the url, pair.first as a String, and
        // pair.second or an empty string.
        ApiConfig.instance.requestErrorInterceptor(url, pair.first as String, pair.second ?: "", e!!)
        // A failed call never has a body, so responseRet is always empty here.
        apiClient.apiRequestHandler(
            url = url,
            httpStatusCode = responseCode.element,
            responseRet = "",
            rsp = errrsp,
            callBack = callBack
        )


    }
}
