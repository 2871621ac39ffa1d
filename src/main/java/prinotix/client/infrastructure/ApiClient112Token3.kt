/*
 * Gson TypeToken subclass that keeps BaseReq<Any>, with its type argument, at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class ApiClient112Token3 : TypeToken<BaseReq<Any>>()
