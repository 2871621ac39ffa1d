/*
 * Gson TypeToken subclass that captures BaseReq<Any>, the generic request type, for serialization.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

internal class ApiClient35Token3 : TypeToken<BaseReq<Any>>() {
}
