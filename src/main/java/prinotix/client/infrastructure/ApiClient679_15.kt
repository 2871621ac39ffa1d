/*
 * Subclassing TypeToken keeps BaseRsp<Any?>? from being erased at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient679_15 : TypeToken<BaseRsp<Any?>?>()
