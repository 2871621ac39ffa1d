package prinotix.client.models

/*** 邀请账户视图模型*/
data class InvitationAccountDTO(
    val InvitationNumber:Int,
    val InvitationAmount:Double,
)
