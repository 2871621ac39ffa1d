/*
 * Models a paged response with a total count, a has-next flag and a nullable row array.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * The inherited BaseRsp fields start as empty strings, false and null.
 */
class BasePageRsp<BusinessParam>(
    @SerializedName("Total") var total: Long,
    @SerializedName("HasNext") var hasNext: Boolean,
    @SerializedName("Rows") var rows: Array<BusinessParam>? = null,
) : BaseRsp<BusinessParam>("", "", false, "", "", null)
