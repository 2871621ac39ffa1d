/*
 * Gson type token that keeps the BaseRsp<ReportScoreRsp> generic type for deserialization.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import prinotix.client.models.ReportScoreRsp

import com.google.gson.reflect.TypeToken

internal class ReportScoreType1 : TypeToken<BaseRsp<ReportScoreRsp>>() {}
