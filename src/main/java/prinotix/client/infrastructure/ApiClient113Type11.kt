/*
 * Keeps the full BaseRsp<Any?> type, argument included, available to Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

private class ApiClient113Type11 : TypeToken<BaseRsp<Any?>>()
