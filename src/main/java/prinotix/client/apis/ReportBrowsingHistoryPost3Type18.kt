package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.ReportBrowsingHistoryRsp

import com.google.gson.reflect.TypeToken

/**
 * Typed Gson token for BaseRsp<ReportBrowsingHistoryRsp>.
 */
class ReportBrowsingHistoryPost3Type18 : TypeToken<BaseRsp<ReportBrowsingHistoryRsp>>()
