package com.melnerex.universal.utils

import com.melnerex.universal.business.ad.util.MD5Utils

/**
 * Signing of the game-list requests: the MD5 of the request values in the caller's order
 * followed by the app secret.
 */
object DuoYouUtil {

    /**
     * The parts are joined with no separator in this order; any other order gives another
     * signature.
     */
    @JvmStatic
    fun GetSignature(deviceIds: String, deviceType: String, mediaId: String, userId: String, appSecret: String): String =
        MD5Utils.encode(deviceIds + deviceType + mediaId + userId + appSecret)
}
