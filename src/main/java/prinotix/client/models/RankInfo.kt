package prinotix.client.models

/**
 * Income is a Double, so summed amounts may carry floating-point rounding.
 */
data class RankInfo(
    val Name: String?,
    val HeadUrl: String?,
    val Income: Double,
    val Apprentice: Int,
)
