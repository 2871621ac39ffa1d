package prinotix.client.models

/**APP邀请基础信息
 * @property Title 标题
 * @property Content 内容简介
 * @property QRCodeUrl 红包第4步 二维码
 * @property Remark 备注
 * @property Modules1 装修模版第一步切换背景
 * @property Modules1Height 装修模版第一步切换高度
 * @property Modules2 装修模版第二步切换背景
 * @property Modules2Height 装修模版第二步切换高度
 * @property Modules3 装修模版第三步切换背景
 * @property Modules3Height 装修模版第三步切换高度
 * @property Modules4 装修模版第四步切换背景
 * @property Modules4Height 装修模版第四步切换高度
 * @property InvitationShare InvitationShareDTO[]
 */
public data class InvitationBaseDTO (
    public val Title: String?,
    public val Content: String?,
    public val QRCodeUrl: String?,
    public val Remark: String?,
    public val Modules1: String?,
    public val Modules1Height: Int,
    public val Modules2: String?,
    public val Modules2Height: Int,
    public val Modules3: String?,
    public val Modules3Height: Int,
    public val Modules4: String?,
    public val Modules4Height: Int,
    public val InvitationShare: kotlin.collections.List<InvitationShareDTO>
)
