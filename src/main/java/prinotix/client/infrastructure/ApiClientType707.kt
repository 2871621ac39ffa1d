/*
 * Gson type token that keeps BaseReq<Any> visible to Gson at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

private class ApiClientType707 : TypeToken<BaseReq<Any>>() {
}
