package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.NoviceUserPriceUnit
import prinotix.client.enums.SameDayTaskActivityType

/**
 * One of today's tasks. Url depends on UrlType. IsImmediateGet selects automatic crediting to the
 * balance versus a manual claim after returning. RewardPrice is read together with PriceUnit.
 */
data class GetDailyTaskDTO (
    /**
     * 任务类型
     */
    @SerializedName("UrlType") val urlType: SameDayTaskActivityType,
    /**
     * 任务名称
     */
    @SerializedName("Name") val name: String?,
    /**
     * 任务简介
     */
    @SerializedName("Remark") val remark: String?,
    /**
     * 跳转按钮文字示例：去查看，去完成
     */
    @SerializedName("ButtonContent") val buttonContent: String?,
    /**
     * 额外赠与奖励
     */
    @SerializedName("RewardPrice") val rewardPrice: Double,
    @SerializedName("PriceUnit") val priceUnit: NoviceUserPriceUnit,
    /**
     * 今日任务是否已完成
     */
    @SerializedName("IsCompleted") val isCompleted: Boolean,
    /**
     * 跳转按钮地址根据任务类型变化而变化
     */
    @SerializedName("Url") val url: String?,
    /**
     * 是否立即领取：false = 完成后返回我的会自动领取到「我的余额」true = 完成后才返回“我的”，需手动点击领取图标
     */
    @SerializedName("IsImmediateGet") val isImmediateGet: Boolean,
    /**
     * 额外赠与描述
     */
    @SerializedName("RewardExplain") val rewardExplain: String?,
)
