/*
 * Preserves the generic BaseRsp<Any?> type past erasure so Gson can rebuild the wrapper.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

open class ApiClient681Type13 : TypeToken<BaseRsp<Any?>>() {}
