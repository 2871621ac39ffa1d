/*
 * Gson type token capturing BaseRsp<Any?> so response parsing keeps its generic type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient121Type17: TypeToken<BaseRsp<Any?>>()
