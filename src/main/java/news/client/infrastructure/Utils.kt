package news.client.infrastructure

import com.melnerex.client2.infrastructure.DESUtils
import com.melnerex.client2.infrastructure.setMD5 as md5Hex

/**
 * Body encryption and signing helpers of the news client: DES/CBC/PKCS5 with the key as IV and
 * upper-case hex text (the scheme of DESUtils), MD5 as lower-case hex.
 */
object Utils {
    /**
     * The key goes to DESUtils as given; nothing here shortens it.
     */
    @JvmStatic
    fun encryptDES(plainText: String, desKey: String): String = DESUtils.encryptDES(plainText, desKey)

    @JvmStatic
    fun decryptDES(encryptText: String, desKey: String): String = DESUtils.decryptDES(encryptText, desKey)

    @JvmStatic
    fun setMD5(content: String?): String = content.md5Hex()
}
