package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * 提现记录列表入参
 */
data class WithdrawListReq(
    @SerializedName("PageSize") val pageSize: Int,
    @SerializedName("PageNum") val pageNum: Int,
)
