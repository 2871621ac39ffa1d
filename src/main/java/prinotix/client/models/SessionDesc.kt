package prinotix.client.models

/**
 * Session window; both times are nullable strings, and DrawCount is never null.
 */
data class SessionDesc(
    val StartTime: String?,
    val EndTime: String?,
    val DrawCount: Int
)
