/*
 * Holds two box counts, a next-box time and a gold total, each read from its Gson key.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * allGold is a Long, while the other three fields are Int.
 */
data class BoxNumberDTO(
    @SerializedName("OpenBoxNumber") val openBoxNumber: Int,
    @SerializedName("CloseBoxNumber") val closeBoxNumber: Int,
    @SerializedName("NextBoxTime") val nextBoxTime: Int,
    @SerializedName("AllGold") val allGold: Long,
)
