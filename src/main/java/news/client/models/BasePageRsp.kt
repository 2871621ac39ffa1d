/*
 * Paged response envelope that adds Total, HasNext and Rows to BaseRsp, whose inherited fields
 * start as empty strings and false.
 */
package news.client.models

import com.google.gson.annotations.SerializedName

class BasePageRsp<BusinessParam>(
    total: Long,
    hasNext: Boolean,
    rows: Array<BusinessParam>? = null) : BaseRsp<BusinessParam>("", "",false,"","")
{
    @SerializedName("Total") public var total:Long = total
    @SerializedName("HasNext") public var hasNext:Boolean = hasNext
    @SerializedName("Rows") public var rows:Array<BusinessParam>? = rows
}
