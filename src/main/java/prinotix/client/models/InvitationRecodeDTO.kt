package prinotix.client.models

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
    public val InviteesUserId: Long,
    public val NickName: String?,
    public val TotalAmount: Double,
    public val CreateTime: String?,
    public val UserHead: String?,
    public val InvitationIncome: Double,
    public val InviteesIncome: Double,
    public val IsBreakIncome: Boolean
)
