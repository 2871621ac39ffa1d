/*
 * Gson type token capturing BaseRsp<Any?> so its generic argument survives erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient258Type1: TypeToken<BaseRsp<Any?>>()
