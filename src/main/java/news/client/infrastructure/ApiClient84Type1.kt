/*
 * Subclassing TypeToken keeps the BaseRsp<*> type, star projection included, readable by Gson at
 * runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient84Type1: TypeToken<BaseRsp<*>>() {
}
