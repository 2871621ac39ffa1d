package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**邀请记录列表DTO
 * @property InviteesUserId 被邀请人ID
 * @property NickName 昵称
 * @property TotalAmount 总累计收益
 * @property CreateTime 邀请时间
 * @property UserHead 用户头像
 * @property InvitationIncome 累计邀请收益
 * @property InviteesIncome 累计邀请收益-出资收益
 * @property IsBreakIncome 是否分得收益
 */
public data class InvitationRecodeDTO (
    public @SerializedName("InviteesUserId") val inviteesUserId: Long,
    public @SerializedName("NickName") val nickName: String?,
    public @SerializedName("TotalAmount") val totalAmount: Double,
    public @SerializedName("CreateTime") val createTime: String?,
    public @SerializedName("UserHead") val userHead: String?,
    public @SerializedName("InvitationIncome") val invitationIncome: Double,
    public @SerializedName("InviteesIncome") val inviteesIncome: Double,
    public @SerializedName("IsBreakIncome") val isBreakIncome: Boolean
)
