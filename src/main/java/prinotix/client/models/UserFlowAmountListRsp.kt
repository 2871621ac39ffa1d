/*
 * One amount record that Gson builds from PascalCase transport fields. AddTime and Reason are
 * nullable strings and need null checks before use. OnPrice is a Double, and FlowType is read into
 * the FlowType enum.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

import prinotix.client.enums.FlowType

data class UserFlowAmountListRsp(
    /**
     * 流水id
     */
    @SerializedName("Id") val id: Long,
    /**
     * 用户id
     */
    @SerializedName("UserId") val userId: Long,
    /**
     * 生成时间
     */
    @SerializedName("AddTime") val addTime: String?,
    /**
     * 获取/使用金额
     */
    @SerializedName("OnPrice") val onPrice: Double,
    /**
     * 操作原因
     */
    @SerializedName("Reason") val reason: String?,
    /**
     * 流水类型
     */
    @SerializedName("FlowType") val flowType: FlowType
)
