/*
 * Gson TypeToken capturing BaseReq<Any>, so the generic argument survives erasure.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

internal class BaseReqTypeToken : TypeToken<BaseReq<Any>>()
