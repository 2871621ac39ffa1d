package prinotix.client.models

import com.google.gson.annotations.SerializedName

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
    public @SerializedName("Title") val title: String?,
    public @SerializedName("Content") val content: String?,
    public @SerializedName("LinkUrl") val linkUrl: String?,
    public @SerializedName("ShareImg1") val shareImg1: String?,
    public @SerializedName("ShareImg2") val shareImg2: String?,
    public @SerializedName("ShareImg3") val shareImg3: String?,
    public @SerializedName("ShareChannel") val shareChannel: InvitationShareChannel,
    public @SerializedName("ShareTemplate") val shareTemplate: InvitationShareTemplate,
    public @SerializedName("ShareMultipleChannel") val shareMultipleChannel: kotlin.collections.List<String>,
    public @SerializedName("ShareLocation") val shareLocation: Int
)
