/*
 * Gson TypeToken subclass that captures BaseRsp<Any>, keeping the type argument for Gson.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal class ApiClient35Token4 : TypeToken<BaseRsp<Any>>() {
}
