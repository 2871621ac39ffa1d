/*
 * Carries one invitation code under the InvitationCode key; it may be null.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class BindInvitationCodeReq(
    @SerializedName("InvitationCode") val invitationCode: String?,
)
