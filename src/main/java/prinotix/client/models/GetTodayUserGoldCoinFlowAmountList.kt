package prinotix.client.models

/**
 * Holds flow type names as plain strings; the list is non-null but may be empty.
 */
data class GetTodayUserGoldCoinFlowAmountList(
    /**
     * 流水类型列表
     */
    val FlowTypes:List<String>,
)
