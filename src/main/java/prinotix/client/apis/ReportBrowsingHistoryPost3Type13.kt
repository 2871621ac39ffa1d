package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

/**
 * Gson token for BaseRsp with wildcard data.
 */
class ReportBrowsingHistoryPost3Type13 : TypeToken<BaseRsp<*>>()
