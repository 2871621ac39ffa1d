package prinotix.client.models

import com.google.gson.annotations.SerializedName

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
    public @SerializedName("Title") val title: String?,
    public @SerializedName("Content") val content: String?,
    public @SerializedName("QRCodeUrl") val qRCodeUrl: String?,
    public @SerializedName("Remark") val remark: String?,
    public @SerializedName("Modules1") val modules1: String?,
    public @SerializedName("Modules1Height") val modules1Height: Int,
    public @SerializedName("Modules2") val modules2: String?,
    public @SerializedName("Modules2Height") val modules2Height: Int,
    public @SerializedName("Modules3") val modules3: String?,
    public @SerializedName("Modules3Height") val modules3Height: Int,
    public @SerializedName("Modules4") val modules4: String?,
    public @SerializedName("Modules4Height") val modules4Height: Int,
    public @SerializedName("InvitationShare") val invitationShare: kotlin.collections.List<InvitationShareDTO>
)
