/*
 * Gson TypeToken subclass capturing BaseRsp<Any> as a parameterized Type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken3 : TypeToken<BaseRsp<Any>>()
