/*
 * Third-party ad setting: a nullable tag key plus its platform configuration as a list of PairDTO
 * entries.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class ThirdAdsDTO(
    //第三方广告标签
    @SerializedName("ThirdAdsKey") val thirdAdsKey: String?,

    //第三方广告平台配置
    @SerializedName("ThirdAdsValue") val thirdAdsValue: List<PairDTO>
)
