/*
 * Gson request body that carries only the PageSize and PageNum paging values.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class UserFlowAmountListReq(
    @SerializedName("PageSize") val pageSize: Int,
    @SerializedName("PageNum") val pageNum: Int,
)
