/*
 * Captures BaseRsp<*> as a runtime Type that Gson can deserialize into.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient34Type6 : TypeToken<BaseRsp<*>>()
