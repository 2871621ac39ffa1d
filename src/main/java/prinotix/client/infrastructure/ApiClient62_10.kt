/*
 * Subclassing Gson's TypeToken keeps the full BaseRsp<Any> type, generic argument included, for
 * Gson.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient62_10 : TypeToken<BaseRsp<Any>>()
