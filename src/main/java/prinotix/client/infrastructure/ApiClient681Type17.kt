/*
 * Supplies Gson the parameterized BaseRsp<Any?> type, which erasure would otherwise drop.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

open class ApiClient681Type17 : TypeToken<BaseRsp<Any?>>() {}
