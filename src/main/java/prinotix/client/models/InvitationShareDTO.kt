package prinotix.client.models

import prinotix.client.enums.InvitationShareChannel
import prinotix.client.enums.InvitationShareTemplate

/**APP邀请分享
 * @property Title 标题
 * @property Content 内容
 * @property LinkUrl 指向跳转链接(如有)
 * @property ShareImg1 分享素材(模板)------图1
 * @property ShareImg2 分享素材(模板)------图2
 * @property ShareImg3 分享素材(模板)------图3
 * @property ShareChannel InvitationShareChannel
 * @property ShareTemplate InvitationShareTemplate
 * @property ShareMultipleChannel List<String>
 * @property ShareLocation 排序
 */
public data class InvitationShareDTO (
    public val Title: String?,
    public val Content: String?,
    public val LinkUrl: String?,
    public val ShareImg1: String?,
    public val ShareImg2: String?,
    public val ShareImg3: String?,
    public val ShareChannel: InvitationShareChannel,
    public val ShareTemplate: InvitationShareTemplate,
    public val ShareMultipleChannel: kotlin.collections.List<String>,
    public val ShareLocation: Int
)
