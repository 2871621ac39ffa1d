/*
 * Turns the OkHttp result of a banner request into a BaseRsp<List<BannerDTO>> and posts it to the
 * main thread, together with the url, a status code and the body text, inside a Dispatch runnable
 * that also carries callBack. onResponse picks a branch from the HTTP status and decrypts and
 * parses the body on 200; onFailure handles I/O errors and is also called from onResponse when
 * reading the body fails. Both methods write the final code, and onResponse also the body, into
 * the shared Ref holders given by the creator before posting.
 */
package prinotix.client.apis

import prinotix.client.enums.BaseRspCode
import prinotix.client.infrastructure.ApiClient
import prinotix.client.infrastructure.ApiConfig
import prinotix.client.infrastructure.Serializer
import prinotix.client.infrastructure.Utils
import prinotix.client.models.BannerDTO
import prinotix.client.models.BaseRsp
import android.os.Handler
import android.os.Looper
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * responseCode and responseBody are Ref holders owned by the creator, so values written here can
 * be seen outside; pair.first must be a String by the time onFailure runs, because it is cast
 * directly.
 */
class BannerApiGetBannerPost2(
    private val client: ApiClient,
    private val responseCode: Ref.IntRef,
    private val responseBody: Ref.ObjectRef<String>,
    private val url: String,
    private val callBack: ((Any) -> Unit),
    private val pair: Pair<Any?, String?>
) : Callback {


    override fun onResponse(call: Call?, response: Response?) {
        var baseRsp: BaseRsp<List<BannerDTO>>?

        if (response != null) {
            responseCode.element = response.code()
            // If the body cannot be read, onFailure posts its own result, and the return stops
            // this method so that only one dispatch is posted.
            responseBody.element = try { response.body()?.string()!! } catch (e: IOException) { onFailure(call, e); return }
            // negative codes are client-side error codes, their messages come from ApiClient.codeToMsgMap
            when (responseCode.element) {
                200 -> {
                    try {
                        val baseRspStr: String
                        // With encryption on, the decrypted text replaces the stored body, so both
                        // Gson and the dispatch get the plain JSON.
                        if (ApiConfig.instance.isEncrypt) {
                            baseRspStr = Utils.decryptDES(
                                responseBody.element,
                                "DES_KEY_"
                            )
                            responseBody.element = baseRspStr
                        }

                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds a nested List<BannerDTO> and not raw maps.
                        val type = object :
                            TypeToken<BaseRsp<List<BannerDTO>>>() {}.type
                        baseRsp =
                            Serializer.gson.fromJson(responseBody.element, type)
                    } catch (e: Exception) {
                        // Any decrypt or parse failure turns a 200 into code -4, so callers see a
                        // negative client-side code instead of 200.
                        e.printStackTrace()

                        //接口规范错误
                        responseCode.element = -4
                        baseRsp = client.getBaseRsp<List<BannerDTO>>(
                            BaseRspCode.ResolveResponseContentError,
                            ApiClient.codeToMsgMap[-4]
                                ?: error("")
                        )
                    }
                }
                404 -> {
                    responseCode.element = -3
                    baseRsp = client.getBaseRsp<List<BannerDTO>>(
                        BaseRspCode.NotFound,
                        ApiClient.codeToMsgMap[-3]
                            ?: error("")
                    )
                }
                502 -> {
                    responseCode.element = -2
                    // A 502 is reported with the NotFound enum, as 404 is, but with code -2 and
                    // its own message.
                    baseRsp = client.getBaseRsp<List<BannerDTO>>(
                        BaseRspCode.NotFound,
                        ApiClient.codeToMsgMap[-2]
                            ?: error("")
                    )
                }
                else -> {
                    responseCode.element = -5
                    // For any other status, for example 500, the code becomes -5 and the body is
                    // cleared, so the dispatch gets an empty string.
                    responseBody.element = ""
                    baseRsp = client.getBaseRsp<List<BannerDTO>>(
                        BaseRspCode.ResolveResponseContentError,
                        ApiClient.codeToMsgMap[-5]
                            ?: error("")
                    )
                }
            }
            // Gson yields null for an empty body; then the -9 message is used while responseCode
            // stays 200.
            baseRsp = baseRsp ?: client.getBaseRsp<List<BannerDTO>>(
                BaseRspCode.ResolveResponseContentError,
                ApiClient.codeToMsgMap[-9] ?: error("")
            )
            Handler(Looper.getMainLooper())
                .post(
                    BannerApiGetBannerPost2Dispatch12(
                        url, responseCode.element, responseBody.element, baseRsp!!, callBack
                    )
                )
        } else {

            // When the response is null, the shared refs are left untouched, and the dispatch gets
            // -6 with an empty body.
            Handler(Looper.getMainLooper()).post(
                BannerApiGetBannerPost2Dispatch15(
                    url, -6, "",
                    //空数据错误
                    client.getBaseRsp<List<BannerDTO>>(
                        BaseRspCode.SystemError,
                        ApiClient.codeToMsgMap[-6] ?: error("")
                    ), callBack
                )
            )
        }

    }

    /**
     * Timeouts map to -7 with the Timeout enum, and every other exception maps to -8 with
     * SystemError.
     */
    override fun onFailure(call: Call?, e: IOException?) {
        val baseRsp: BaseRsp<List<BannerDTO>>?
        when (e) {
            is TimeoutException,
            is SocketTimeoutException -> {
                responseCode.element = -7
                baseRsp = client.getBaseRsp<List<BannerDTO>>(
                    BaseRspCode.Timeout,
                    ApiClient.codeToMsgMap[-7]
                        ?: error("")
                )
            }
            else -> {
                responseCode.element = -8
                baseRsp = client.getBaseRsp<List<BannerDTO>>(
                    BaseRspCode.SystemError,
                    ApiClient.codeToMsgMap[-8]
                        ?: error("")
                )
            }
        }
        e?.printStackTrace()

        // The error is reported to the configured interceptor before the result is posted; a null
        // pair.second is passed as "".
        ApiConfig.instance.requestErrorInterceptor(
            url,
            pair.first as String,
            pair.second ?: "",
            e!!
        )

        // The body is always posted as an empty string here, whatever responseBody currently
        // holds.
        Handler(Looper.getMainLooper())
            .post(BannerApiGetBannerPost2Dispatch20(url, responseCode.element, "", baseRsp, callBack))
    }
}
