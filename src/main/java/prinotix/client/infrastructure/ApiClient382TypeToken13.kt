/*
 * Gson TypeToken subclass capturing BaseRsp<Any> for generic-aware reflective lookups.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken13 : TypeToken<BaseRsp<Any>>()
