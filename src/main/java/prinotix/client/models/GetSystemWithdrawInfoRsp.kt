package prinotix.client.models

import com.google.gson.annotations.SerializedName

/** 提现信息响应 */
data class GetSystemWithdrawInfoRsp(
    /**
     * 数据列表
     */
    @SerializedName("List") val list:List<GetSystemWithdrawInfoItem>,
)
