/*
 * Subclass records BaseRsp<Any?> so Gson can recover the type argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class ApiClientTypeToken508_13 : TypeToken<BaseRsp<Any?>>()
