package prinotix.client.models

/** 提现信息响应 */
data class GetSystemWithdrawInfoRsp(
    /**
     * 数据列表
     */
    val List:List<GetSystemWithdrawInfoItem>,
)
