/*
 * Subclassing TypeToken keeps the BaseRsp<Any?> type argument available to Gson at runtime despite
 * erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient111Token13 : TypeToken<BaseRsp<Any?>>()
