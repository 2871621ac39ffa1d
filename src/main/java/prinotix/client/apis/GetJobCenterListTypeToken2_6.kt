/*
 * Gson type token for BaseRsp with an unspecified, wildcard payload type.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class GetJobCenterListTypeToken2_6 : TypeToken<BaseRsp<*>>()
