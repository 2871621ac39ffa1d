/*
 * Reply to a score report, giving nextScore and an integer taskInterval.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class ReportScoreRsp(
    @SerializedName("NextScore") val nextScore: Int,
    @SerializedName("TaskInterval") val taskInterval: Int
)
