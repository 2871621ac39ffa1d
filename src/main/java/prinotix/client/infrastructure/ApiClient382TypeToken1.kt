/*
 * Subclassing TypeToken preserves BaseRsp<Any> as a parameterized Type for Gson.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken1 : TypeToken<BaseRsp<Any>>()
