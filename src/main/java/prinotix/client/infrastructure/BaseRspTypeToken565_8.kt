/*
 * Records BaseRsp<Any> as a Type for Gson deserialization calls.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class BaseRspTypeToken565_8 : TypeToken<BaseRsp<Any>>()
