package prinotix.client.models

/**
 * Per-channel settings: each channel's IsAllow flag is a required Boolean, while its codes, tokens
 * and close reason may be null, so callers must null-check before using any credential.
 */
data class SDKSettingRsp(
    val CPAAppCode: String?,
    val CPAAppClientToken: String?,
    val CPAIsAllow: Boolean,
    val CPACloseReason: String?,
    val CPLAppCode: String?,
    val CPLAppClientToken: String?,
    val CPLIsAllow: Boolean,
    val CPLCloseReason: String?,
    val CPCAppCode: String?,
    val CPCAppClientToken: String?,
    val CPCIsAllow: Boolean,
    val CPCCloseReason: String?,
    val YouMiAppCode: String?,
    val YouMiAppClientToken: String?,
    val YouMiAppServerToken: String?,
    val YouMiIsAllow: Boolean,
    val YouMiCloseReason: String?,
    val LingYongQianIsAllow: Boolean,
    val LingYongQianCloseReason: String?,
    val ThirdAds: List<ThirdAdsDTO>,
    val XianWanAppId: String?,
    val XianWanAppSecret: String?,
    val DuoYouAppId: String?,
    val DuoYouAppSecret: String?
)
