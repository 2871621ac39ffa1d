/*
 * Gson type token capturing BaseReq<Any> for converting base requests with Gson.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

internal class ApiClientPostProcessAsyncType2 : TypeToken<BaseReq<Any>>()
