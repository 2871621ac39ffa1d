/*
 * Preserves the generic BaseRsp<Any> type for Gson through TypeToken.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClientCallType9 : TypeToken<BaseRsp<Any>>()
