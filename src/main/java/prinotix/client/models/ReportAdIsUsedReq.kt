package prinotix.client.models

import com.google.gson.annotations.SerializedName

/** 上报正在使用的广告ID */
data class ReportAdIsUsedReq(
    @SerializedName("AdvertisementId") val advertisementId: Long
)
