/*
 * Captures the request type BaseReq<Any> as a Gson TypeToken subclass.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class ApiClient80Token3 : TypeToken<BaseReq<Any>>()
