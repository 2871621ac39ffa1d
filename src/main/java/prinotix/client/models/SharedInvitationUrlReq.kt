/*
 * Request body carrying one boolean, which Gson writes under the IsSharedInvitationUrlToWechat
 * key.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class SharedInvitationUrlReq(
    @SerializedName("IsSharedInvitationUrlToWechat") val isSharedInvitationUrlToWechat: Boolean
)
