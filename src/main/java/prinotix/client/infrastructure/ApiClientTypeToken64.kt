/*
 * Gson TypeToken subclass that captures BaseReq<Any?>?, so its generic type can still be read at
 * runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class ApiClientTypeToken64 : TypeToken<BaseReq<Any?>?>()
