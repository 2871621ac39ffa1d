/*
 * Gson type token that captures BaseRsp<ReportBrowsingHistoryRsp> for generic deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.ReportBrowsingHistoryRsp
import com.google.gson.reflect.TypeToken

class ArticleApiReportArticleBrowsingHistoryPost2Type11 : TypeToken<BaseRsp<ReportBrowsingHistoryRsp>>()
