/*
 * Request body holding one record's id, which Gson writes under the JSON key "Id".
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class FeelBackDetailReq(
    @SerializedName("Id") val id: Long
)
