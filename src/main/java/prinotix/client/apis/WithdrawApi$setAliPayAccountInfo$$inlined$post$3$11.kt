/*
 * Keeps BaseRsp<*> as a reflectable generic superclass type for Gson to read.
 */
package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class `WithdrawApi$setAliPayAccountInfo$$inlined$post$3$11` : TypeToken<BaseRsp<*>>()
