/*
 * Holds BaseRsp<Any?> as a superclass type argument so Gson can resolve the wrapper's type
 * parameter.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient450TypeToken15 : TypeToken<BaseRsp<Any?>>()
