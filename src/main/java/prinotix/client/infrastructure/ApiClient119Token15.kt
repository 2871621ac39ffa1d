/*
 * Gson TypeToken subclass that captures the generic type BaseRsp<Any> at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClient119Token15 : TypeToken<BaseRsp<Any>>()
