/*
 * Gson TypeToken capturing BaseRsp<Any?>, so the generic argument survives erasure.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal class DispatchTypeToken6 : TypeToken<BaseRsp<Any?>>()
