package news.client.models

/**
 * Paging fields sit on top of BaseRsp, whose envelope fields are fixed to empty strings and false
 * here.
 */
class BasePageRsp<BusinessParam>(
    total: Long,
    hasNext: Boolean,
    rows: Array<BusinessParam>? = null) : BaseRsp<BusinessParam>("", "",false,"","")
{
    public var Total:Long = total
    public var HasNext:Boolean = hasNext
    public var Rows:Array<BusinessParam>? = rows
}
