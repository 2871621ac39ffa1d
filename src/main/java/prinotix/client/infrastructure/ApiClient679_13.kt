/*
 * Type token subclass that keeps BaseRsp<Any?>? readable at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient679_13 : TypeToken<BaseRsp<Any?>?>()
