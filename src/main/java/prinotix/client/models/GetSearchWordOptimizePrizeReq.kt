package prinotix.client.models

import prinotix.client.enums.SearchWordOptimizePrizeType

/*** 获取搜索词条优化 场时获取的奖励的任务*/
data class GetSearchWordOptimizePrizeReq (
    /**
     * 奖励类型
     */
    val PrizeType: SearchWordOptimizePrizeType
)
