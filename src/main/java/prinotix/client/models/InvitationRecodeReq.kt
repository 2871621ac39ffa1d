package prinotix.client.models

/**邀请收益列表入参
 * @property PageSize 当前页的数量
 * @property PageNum 当前页
 */
public data class InvitationRecodeReq (
    public val PageSize: Int,
    public val PageNum: Int
)
