/*
 * Gson type token for BaseRsp, used to serialize the -9 fallback response when parsing yields
 * null.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal open class NullResponse9RspType
  : TypeToken<BaseRsp<*>>()
