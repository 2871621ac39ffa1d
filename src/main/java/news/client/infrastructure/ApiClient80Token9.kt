/*
 * Captures BaseRsp<Any> as a reusable Gson TypeToken subclass.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient80Token9 : TypeToken<BaseRsp<Any>>()
