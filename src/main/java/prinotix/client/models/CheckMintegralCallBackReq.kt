/*
 * Request body that sends only the UserId key, whose value may be null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class CheckMintegralCallBackReq (
    @SerializedName("UserId") val userId:String?

)
