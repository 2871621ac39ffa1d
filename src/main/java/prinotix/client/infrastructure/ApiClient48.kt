/*
 * Captures BaseReq<Any> for Gson; Any is seen from Java as Object.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

internal class ApiClient48: TypeToken<BaseReq<Any>>() {}
