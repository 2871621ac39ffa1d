/*
 * Gson type token that records BaseRsp<*> for deserializing wrapped responses.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class BaseRspTypeToken1: TypeToken<BaseRsp<*>>()
