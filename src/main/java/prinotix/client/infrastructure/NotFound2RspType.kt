/*
 * Gson type token for BaseRsp, used to serialize the -2 response for status 502.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal open class NotFound2RspType
  : TypeToken<BaseRsp<*>>()
