/*
 * Thin wrappers over DESUtils and an MD5 helper, plus a gate that hands a response to ApiConfig's
 * responseBodyInterceptor and calls back only when it returns true.
 */
package prinotix.client.infrastructure

import com.melnerex.client2.infrastructure.DESUtils
import com.melnerex.client2.infrastructure.setMD5 as md5Hex
import prinotix.client.models.BaseRsp

/**
 * 请求体加解密(DESUtils 的方案:DES/CBC/PKCS5Padding,密钥同时用作IV,密文为大写十六进制;DES 只取密钥的前8字节)、
 * MD5(小写十六进制)与主线程回调分发
 */
object Utils {

    @JvmStatic
    fun encryptDES(plainText: String, desKey: String): String = DESUtils.encryptDES(plainText, desKey.take(8))

    @JvmStatic
    fun decryptDES(encryptText: String, desKey: String): String = DESUtils.decryptDES(encryptText, desKey.take(8))

    /** 小写十六进制MD5,空串或失败时为"" */
    @JvmStatic
    fun setMD5(content: String?): String = content.md5Hex()

    /** 响应交给ApiConfig.responseBodyInterceptor,它放行时才回调 */
    @JvmStatic
    fun <T> callBackIfAccepted(url: String, responseCode: Int, responseBody: String, baseRsp: T, callBack: (T) -> Unit) {
        // baseRsp must be a BaseRsp: the cast throws otherwise, before either the interceptor or
        // the callback runs.
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
