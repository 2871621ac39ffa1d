/*
 * Captures BaseRsp<Any> for Gson, since erasure drops generic arguments at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient79_9 : TypeToken<BaseRsp<Any>>()
