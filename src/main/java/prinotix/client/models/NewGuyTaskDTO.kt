package prinotix.client.models

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.SameDayTaskActivityType

/**
 * UrlType decides how Url is used; both Url and Name may be null.
 */
data class NewGuyTaskDTO(
    val UrlType: SameDayTaskActivityType,
    val Url: String?,
    val Name: String?,
    val RewardPrice: Double,
    val Remark: String?,
    val PriceUnit: NoviceUserPriceUnit,
    val RewardExplain: String?
)
