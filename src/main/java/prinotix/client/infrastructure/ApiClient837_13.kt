/*
 * Gets the full BaseRsp<Any?> type, kept through its TypeToken superclass declaration.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient837_13 : TypeToken<BaseRsp<Any?>>()
