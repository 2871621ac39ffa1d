package prinotix.client.models

/** 上报正在使用的广告ID */
data class ReportAdIsUsedReq(
    val AdvertisementId: Long
)
