/*
 * Subclasses Gson's TypeToken so BaseReq<Any> keeps its type argument at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

private class ApiClient507TypeToken31 : TypeToken<BaseReq<Any>>()
