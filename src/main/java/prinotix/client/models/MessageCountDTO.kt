/*
 * Gson model holding three message totals for all, system and activity messages, read from
 * capitalized JSON keys.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class MessageCountDTO(
    @SerializedName("AllMessageCount") val allMessageCount: Int,
    @SerializedName("SystemMessageCount") val systemMessageCount: Int,
    @SerializedName("ActivityMessageCount") val activityMessageCount: Int
)
