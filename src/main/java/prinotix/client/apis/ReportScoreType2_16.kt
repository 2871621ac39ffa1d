/*
 * Gson type token for BaseRsp<*>, used where the payload type is left open.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ReportScoreType2_16 : TypeToken<BaseRsp<*>>() {}
