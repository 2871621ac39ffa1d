/*
 * Captures BaseRsp<*> as a Gson type; used for network-unavailable failures.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class BaseRspType1 : TypeToken<BaseRsp<*>>()
