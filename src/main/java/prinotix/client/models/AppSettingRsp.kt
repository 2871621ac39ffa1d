/*
 * Holds an app settings response that Gson builds from JSON, matching each property to the
 * capitalized key named in its SerializedName annotation.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.DataState

/**
 * String fields are nullable, so a missing or null key leaves them null; the Boolean and Int
 * fields read as false and 0 when absent. State is declared non-null, but Gson does not enforce
 * Kotlin nullability.
 */
data class AppSettingRsp(
    @SerializedName("EnName") val enName: String?,
    @SerializedName("PackName") val packName: String?,
    @SerializedName("WeChatAppId") val weChatAppId: String?,
    @SerializedName("WeChatAppSecret") val weChatAppSecret: String?,
    @SerializedName("QqAppId") val qqAppId: String?,
    @SerializedName("QqAppSecret") val qqAppSecret: String?,
    @SerializedName("PushAppKey") val pushAppKey: String?,
    @SerializedName("IsUseSharingAssistant") val isUseSharingAssistant: Boolean,
    @SerializedName("SharingAssistantPackName") val sharingAssistantPackName: String?,
    @SerializedName("SharingAssistantDowUrl") val sharingAssistantDowUrl: String?,
    @SerializedName("State") val state: DataState,
    @SerializedName("GoldToRmb") val goldToRmb: Int
)
