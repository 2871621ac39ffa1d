package prinotix.client.models

/**
 * 提交提现记录返回实体
 * */
data class SubmitWithdrawRecodeRsp(
    val Id: Long,
    /**
     * 格式化的汇报到账时间
     * */
    val EstimatedArrivalTime: String?
)
