/*
 * Captures BaseReq<Any>? so gson serializes requests with their generic type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

internal class ApiClient679_3 : TypeToken<BaseReq<Any>?>()
