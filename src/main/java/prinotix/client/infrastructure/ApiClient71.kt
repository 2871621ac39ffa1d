/*
 * Subclassing Gson's TypeToken keeps the generic type BaseReq<Any?> available at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class ApiClient71: TypeToken<BaseReq<Any?>?>() { }
