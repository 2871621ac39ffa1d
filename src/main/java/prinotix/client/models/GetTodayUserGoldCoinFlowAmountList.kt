/*
 * Gson-mapped model holding a list of flow-type strings, bound to the JSON key FlowTypes.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class GetTodayUserGoldCoinFlowAmountList(
    /**
     * 流水类型列表
     */
    @SerializedName("FlowTypes") val flowTypes:List<String>,
)
