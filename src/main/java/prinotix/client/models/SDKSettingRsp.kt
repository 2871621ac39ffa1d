/*
 * Carries settings for several third-party offer providers, decoded by Gson from the JSON keys
 * named in the annotations. Most provider groups pair an allow flag with a close reason, alongside
 * the provider's app codes, client or server tokens, ids or secrets, and a list of third-party ad
 * entries comes with them.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * String fields are nullable, so absent keys decode to null. The Boolean allow flags read as false
 * when their keys are missing, since Gson leaves primitive fields at their default value.
 */
data class SDKSettingRsp(
    @SerializedName("CPAAppCode") val cPAAppCode: String?,
    @SerializedName("CPAAppClientToken") val cPAAppClientToken: String?,
    @SerializedName("CPAIsAllow") val cPAIsAllow: Boolean,
    @SerializedName("CPACloseReason") val cPACloseReason: String?,
    @SerializedName("CPLAppCode") val cPLAppCode: String?,
    @SerializedName("CPLAppClientToken") val cPLAppClientToken: String?,
    @SerializedName("CPLIsAllow") val cPLIsAllow: Boolean,
    @SerializedName("CPLCloseReason") val cPLCloseReason: String?,
    @SerializedName("CPCAppCode") val cPCAppCode: String?,
    @SerializedName("CPCAppClientToken") val cPCAppClientToken: String?,
    @SerializedName("CPCIsAllow") val cPCIsAllow: Boolean,
    @SerializedName("CPCCloseReason") val cPCCloseReason: String?,
    @SerializedName("YouMiAppCode") val youMiAppCode: String?,
    @SerializedName("YouMiAppClientToken") val youMiAppClientToken: String?,
    @SerializedName("YouMiAppServerToken") val youMiAppServerToken: String?,
    @SerializedName("YouMiIsAllow") val youMiIsAllow: Boolean,
    @SerializedName("YouMiCloseReason") val youMiCloseReason: String?,
    @SerializedName("LingYongQianIsAllow") val lingYongQianIsAllow: Boolean,
    @SerializedName("LingYongQianCloseReason") val lingYongQianCloseReason: String?,
    @SerializedName("ThirdAds") val thirdAds: List<ThirdAdsDTO>,
    @SerializedName("XianWanAppId") val xianWanAppId: String?,
    @SerializedName("XianWanAppSecret") val xianWanAppSecret: String?,
    @SerializedName("DuoYouAppId") val duoYouAppId: String?,
    @SerializedName("DuoYouAppSecret") val duoYouAppSecret: String?
)
