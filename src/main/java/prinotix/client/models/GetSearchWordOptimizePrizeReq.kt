package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.SearchWordOptimizePrizeType

/*** 获取搜索词条优化 场时获取的奖励的任务*/
data class GetSearchWordOptimizePrizeReq (
    /**
     * 奖励类型
     */
    @SerializedName("PrizeType") val prizeType: SearchWordOptimizePrizeType
)
