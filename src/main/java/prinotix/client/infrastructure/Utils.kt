package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 请求体加解密(DES/CBC/PKCS5Padding,密钥的前8字节即DES密钥,同时用作IV,密文为大写十六进制)、MD5与主线程回调分发
 */
object Utils {

    @JvmStatic
    fun encryptDES(plainText: String, desKey: String): String {
        if (plainText.isEmpty()) return plainText
        try {
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(desKey.toByteArray(), 0, 8, "DES"), IvParameterSpec(desKey.toByteArray(), 0, 8))
            val sb = StringBuilder()
            for (b in cipher.doFinal(plainText.toByteArray())) {
                val hex = Integer.toHexString(b.toInt() and 0xFF)
                if (hex.length == 1) sb.append('0')
                sb.append(hex.uppercase())
            }
            return sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun decryptDES(encryptText: String, desKey: String): String {
        if (encryptText.isEmpty()) return encryptText
        try {
            val rawData = ByteArray(encryptText.length / 2) { i ->
                (Integer.parseInt(encryptText.substring(i * 2, i * 2 + 1), 16) * 16 +
                        Integer.parseInt(encryptText.substring(i * 2 + 1, i * 2 + 2), 16)).toByte()
            }
            val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(desKey.toByteArray(), 0, 8, "DES"), IvParameterSpec(desKey.toByteArray(), 0, 8))
            return String(cipher.doFinal(rawData))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /** 小写十六进制MD5,空串或失败时为"" */
    @JvmStatic
    fun setMD5(content: String?): String {
        if (content.isNullOrEmpty()) return ""
        try {
            val sb = StringBuilder()
            for (b in MessageDigest.getInstance("MD5").digest(content.toByteArray())) {
                val hex = Integer.toHexString(b.toInt() and 0xff)
                if (hex.length < 2) sb.append('0')
                sb.append(hex)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }
    }

    /** 响应交给ApiConfig.responseBodyInterceptor,它放行时才回调 */
    @JvmStatic
    fun <T> printResponseData(url: String, responseCode: Int, responseBody: String, baseRsp: T, callBack: (T) -> Unit) {
        if (ApiConfig.instance.responseBodyInterceptor.invoke(url, responseCode, responseBody, baseRsp as BaseRsp<*>)) {
            callBack(baseRsp)
        }
    }
}
