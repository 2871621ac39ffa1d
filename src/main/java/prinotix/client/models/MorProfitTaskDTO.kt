/*
 * Gson model of one task entry with display text, image and task URLs, a show state, timing
 * values, and prize and limit counts.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.MorProfitTaskShowState
import prinotix.client.enums.MoreProfitTimeUnitType

/**
 * waitTime is a Double while readTime is an Int paired with a MoreProfitTimeUnitType; JsonData is
 * kept as an unparsed String, and every text field is nullable.
 */
data class MorProfitTaskDTO(
    @SerializedName("TaskId") val taskId: Long,
    @SerializedName("TaskName") val taskName: String?,
    @SerializedName("WhetherRecommend") val whetherRecommend: Boolean,
    @SerializedName("TaskDesc") val taskDesc: String?,
    @SerializedName("ShowState") val showState: MorProfitTaskShowState,
    @SerializedName("WaitTime") val waitTime: Double,
    @SerializedName("ImageUrl") val imageUrl: String?,
    @SerializedName("ReadTime") val readTime: Int,
    @SerializedName("DateTimeUnit") val dateTimeUnit: MoreProfitTimeUnitType,
    @SerializedName("ReturnPrize") val returnPrize: Int,
    @SerializedName("TaskUrl") val taskUrl: String?,
    @SerializedName("PagePrompt") val pagePrompt: String?,
    @SerializedName("Remark") val remark: String?,
    @SerializedName("LimitCount") val limitCount: Int,
    @SerializedName("LimitReadNum") val limitReadNum: Int,
    @SerializedName("JsonData") val jsonData: String?
)
