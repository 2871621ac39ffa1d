/*
 * Captures BaseRsp<*> for Gson; used to serialise the parse-failure error result.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * Captures BaseRsp<*> for Gson; used to serialise the other-status error result.
 */
internal open class BaseRspTypeToken6 : TypeToken<BaseRsp<*>>()
