/*
 * Gson type token for BaseRsp<Any?>?, keeping its type argument at runtime.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

@Suppress("unused")
class `WithdrawApi$setAliPayAccountInfo$$inlined$post$2$4` : TypeToken<BaseRsp<Any?>?>()
