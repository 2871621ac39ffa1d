package prinotix.client.models

/**
 * Omitted strings default to empty, though an explicit null is still allowed.
 */
data class ApprenticeInfo(
    val UserId: Long,
    val HeadUrl: String? = "",
    val NickName: String? = "",
    val RegisterTime: String? = ""
)
