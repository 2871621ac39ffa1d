/*
 * Carries the BaseRsp<*> type into Gson without erasure, using a named TypeToken subclass.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

internal class BaseRspType11:TypeToken<BaseRsp<*>>()
