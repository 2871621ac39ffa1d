package prinotix.client.models

/**
 * Page fields sit beside BaseRsp; the superclass gets empty strings, IsSuccess false and no
 * BusParam.
 */
class BasePageRsp<BusinessParam>(
    var Total: Long,
    var HasNext: Boolean,
    var Rows: Array<BusinessParam>? = null,
) : BaseRsp<BusinessParam>("", "", false, "", "", null)
