package prinotix.client.models

/**
 * ChanngeCount is a plain Int; nothing here limits its range or sign.
 */
data class ChanngeGoldToRmbReq(
    val ChanngeCount: Int,
)
