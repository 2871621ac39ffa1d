/*
 * Keeps BaseReq<Any?> readable at runtime for Gson by subclassing TypeToken.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

private class ApiClient361Type3 : TypeToken<BaseReq<Any?>>() {}
