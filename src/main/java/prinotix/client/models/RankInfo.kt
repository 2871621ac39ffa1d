/*
 * One ranking row with a name, an avatar URL, income as a Double and an apprentice count.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class RankInfo(
    @SerializedName("Name") val name: String?,
    @SerializedName("HeadUrl") val headUrl: String?,
    @SerializedName("Income") val income: Double,
    @SerializedName("Apprentice") val apprentice: Int,
)
