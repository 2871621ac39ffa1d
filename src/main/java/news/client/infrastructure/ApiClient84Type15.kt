/*
 * Captures BaseRsp<*> by subclassing TypeToken, so the generic argument survives erasure.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient84Type15: TypeToken<BaseRsp<*>>() {
}
