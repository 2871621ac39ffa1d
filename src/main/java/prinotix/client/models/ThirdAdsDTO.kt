package prinotix.client.models

/**
 * Groups one third-party ad tag with its platform config pairs; ThirdAdsKey may be null.
 */
data class ThirdAdsDTO(
    //第三方广告标签
    val ThirdAdsKey: String?,

    //第三方广告平台配置
    val ThirdAdsValue: List<PairDTO>
)
