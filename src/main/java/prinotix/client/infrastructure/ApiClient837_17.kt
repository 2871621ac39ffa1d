/*
 * Keeps BaseRsp<Any?> in the superclass signature, where Gson's TypeToken reads it.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient837_17 : TypeToken<BaseRsp<Any?>>()
