/*
 * Paging request that Gson serializes with the keys PageSize and PageNum.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

data class FeelBackListReq(
    @SerializedName("PageSize") val pageSize: Int,
    @SerializedName("PageNum") val pageNum: Int
)
