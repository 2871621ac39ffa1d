/*
 * Carries the result of applying for a reading task, parsed by Gson from capitalized JSON keys.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.MoreProfitTimeUnitType

/**
 * GoldPrize is a Long while the counts are Int. DateTimeUnit is read into MoreProfitTimeUnitType,
 * so its JSON value must match one of that enum's constants.
 */
data class ApplyTheTaskRsp(
    @SerializedName("HaveReadNum") val haveReadNum: Int,
    @SerializedName("TotalReadNum") val totalReadNum: Int,
    @SerializedName("GoldPrize") val goldPrize: Long,
    @SerializedName("ReadTime") val readTime: Int,
    @SerializedName("DateTimeUnit") val dateTimeUnit: MoreProfitTimeUnitType,
    @SerializedName("LimitReadNum") val limitReadNum: Int,
    @SerializedName("IsNextTask") val isNextTask: Boolean
)
