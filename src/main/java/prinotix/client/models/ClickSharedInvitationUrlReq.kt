/*
 * Request body that sends one nullable value under the Sign key.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class ClickSharedInvitationUrlReq(
    @SerializedName("Sign") val sign:String?,  //sign信息

)
