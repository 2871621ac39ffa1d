/*
 * Gson type token that keeps the generic type BaseRsp<*>? available at runtime for parsing.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

@Suppress("unused")
class `WithdrawApi$getUserWithdrawList$$inlined$post$3$9` : TypeToken<BaseRsp<*>?>()
