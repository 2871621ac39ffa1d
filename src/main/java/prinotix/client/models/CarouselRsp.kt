/*
 * Holds one carousel item: an optional user head string and optional text.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CarouselRsp(
    @SerializedName("UserHead") val userHead: String?,
    @SerializedName("Text") val text: String?,
)
