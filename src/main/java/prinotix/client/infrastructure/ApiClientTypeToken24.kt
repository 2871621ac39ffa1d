/*
 * Subclassing TypeToken keeps the BaseRsp<*> type readable by Gson at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken24 : TypeToken<prinotix.client.models.BaseRsp<*>>()
