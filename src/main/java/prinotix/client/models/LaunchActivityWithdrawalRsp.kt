/*
 * Gson response echoing the Id, with an EstimatedArrivalTime String that may be null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class LaunchActivityWithdrawalRsp(
    @SerializedName("Id") val id: Long,
    @SerializedName("EstimatedArrivalTime") val estimatedArrivalTime: String?
)
