package prinotix.client.models

import com.google.gson.annotations.SerializedName

/*** 邀请账户视图模型*/
data class InvitationAccountDTO(
    @SerializedName("InvitationNumber") val invitationNumber:Int,
    @SerializedName("InvitationAmount") val invitationAmount:Double,
)
