package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * 金币流水记录列表请求
 * @property PageSize 每页数量
 * @property PageNum 当前页
 */
data class UserGoldCoinFlowAmountListReq(
    @SerializedName("PageSize") val pageSize: Int,
    @SerializedName("PageNum") val pageNum: Int
)
