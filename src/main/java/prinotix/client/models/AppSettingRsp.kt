package prinotix.client.models

import prinotix.client.enums.DataState

/**
 * Every string may be null; only IsUseSharingAssistant, State and GoldToRmb always carry values.
 */
data class AppSettingRsp(
    val EnName: String?,
    val PackName: String?,
    val WeChatAppId: String?,
    val WeChatAppSecret: String?,
    val QqAppId: String?,
    val QqAppSecret: String?,
    val PushAppKey: String?,
    val IsUseSharingAssistant: Boolean,
    val SharingAssistantPackName: String?,
    val SharingAssistantDowUrl: String?,
    val State: DataState,
    val GoldToRmb: Int
)
