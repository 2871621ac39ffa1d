/*
 * Gson model of an activity's start and end time strings plus its session descriptions.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class ActivityDesc(
	@SerializedName("StartTime") val startTime: String?,
	@SerializedName("EndTime") val endTime: String?,
	@SerializedName("SessionDescs") val sessionDescs: List<SessionDesc>
)
