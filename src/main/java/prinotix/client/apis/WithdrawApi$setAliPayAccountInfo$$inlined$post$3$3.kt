/*
 * Captures BaseReq<Any>, not BaseRsp, in a Gson TypeToken, with its Any argument kept.
 */
package prinotix.client.apis

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class `WithdrawApi$setAliPayAccountInfo$$inlined$post$3$3` : TypeToken<BaseReq<Any>>()
