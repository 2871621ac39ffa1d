/*
 * Names a Gson type token for a BaseRsp with untyped payload.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal typealias ApiClient81Token6 = TypeToken<BaseRsp<Any?>>
