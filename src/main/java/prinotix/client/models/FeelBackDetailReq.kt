package prinotix.client.models

/**
 * Request body for one feedback topic; Id selects the topic to fetch.
 */
data class FeelBackDetailReq(
    val Id: Long
)
