/*
 * Records BaseRsp with a wildcard argument so Gson can resolve it at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient116Type4 : TypeToken<BaseRsp<*>>()
