/*
 * Subclassing TypeToken keeps BaseReq<Any> readable by Gson despite type erasure.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken241 : TypeToken<prinotix.client.models.BaseReq<kotlin.Any>>()
