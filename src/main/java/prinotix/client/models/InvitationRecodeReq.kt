package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**邀请收益列表入参
 * @property PageSize 当前页的数量
 * @property PageNum 当前页
 */
public data class InvitationRecodeReq (
    public @SerializedName("PageSize") val pageSize: Int,
    public @SerializedName("PageNum") val pageNum: Int
)
