package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * 提交提现记录返回实体
 * */
data class SubmitWithdrawRecodeRsp(
    @SerializedName("Id") val id: Long,
    /**
     * 格式化的汇报到账时间
     * */
    @SerializedName("EstimatedArrivalTime") val estimatedArrivalTime: String?
)
