/*
 * Sends a single Int count under the ChanngeCount JSON key.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class ChanngeGoldToRmbReq(
    @SerializedName("ChanngeCount") val channgeCount: Int,
)
