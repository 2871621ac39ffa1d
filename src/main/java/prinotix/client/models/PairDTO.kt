/*
 * Gson maps "Key" and "Value" here, and either string may be null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class PairDTO(

    @SerializedName("Key") val key: String?,

    @SerializedName("Value") val value: String?,

)
