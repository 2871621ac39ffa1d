/*
 * Session start and end times stay unparsed nullable strings, beside an integer DrawCount, all
 * mapped by Gson.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SessionDesc(
    @SerializedName("StartTime") val startTime: String?,
    @SerializedName("EndTime") val endTime: String?,
    @SerializedName("DrawCount") val drawCount: Int
)
