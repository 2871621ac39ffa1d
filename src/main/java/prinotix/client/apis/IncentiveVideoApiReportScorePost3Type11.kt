/*
 * Captures BaseRsp with a star-projected payload as a runtime Gson type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

class IncentiveVideoApiReportScorePost3Type11 : TypeToken<BaseRsp<*>>()
