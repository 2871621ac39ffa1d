/*
 * Gson type token describing a system-error response as BaseRsp with Any? data.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

@Suppress("UNCHECKED_CAST")
class SystemErrorRspType : TypeToken<BaseRsp<Any?>>()
