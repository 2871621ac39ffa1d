/*
 * Gson type token for BaseRsp, used to serialize the -6 response for a null response.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal open class SystemError6RspType
  : TypeToken<BaseRsp<*>>()
