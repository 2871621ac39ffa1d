package com.melnerex.universal.business.ad.util

import java.security.MessageDigest

/**
 * %02x pads each byte to two digits, so the result always has 32 characters.
 */
object MD5Utils {
    /** The MD5 of [text]'s UTF-8 bytes as 32 lower-case hex digits. */
    @JvmStatic
    fun encode(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
