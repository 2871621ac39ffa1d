/*
 * Captures BaseRsp<ReportScoreRsp> as a runtime type through TypeToken's generic superclass.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.ReportScoreRsp

import com.google.gson.reflect.TypeToken

class IncentiveVideoApiReportScorePost3Type2 : TypeToken<BaseRsp<ReportScoreRsp>>()
