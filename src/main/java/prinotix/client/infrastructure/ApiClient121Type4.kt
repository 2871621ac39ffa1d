/*
 * Gson type token for BaseRsp<Any?> used in generic response parsing.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient121Type4: TypeToken<BaseRsp<Any?>>()
