/*
 * Subclassing TypeToken keeps the generic BaseRsp<Any?> type readable at runtime for Gson despite
 * erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient450TypeToken1 : TypeToken<BaseRsp<Any?>>()
