/*
 * Captures BaseReq<Any> as a Gson TypeToken, keeping the request's generic argument.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

internal class ApiReqTypeToken69 : TypeToken<BaseReq<Any>>()
