package prinotix.client.models

/**
 * Time range and the session descriptions of one activity.
 */
data class ActivityDesc(
	val StartTime: String?,
	val EndTime: String?,
	val SessionDescs: List<SessionDesc>
)
