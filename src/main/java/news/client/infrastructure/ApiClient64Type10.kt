/*
 * Lets Gson deserialize into BaseRsp<Any?> by capturing that generic type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient64Type10 : TypeToken<BaseRsp<Any?>?>()
