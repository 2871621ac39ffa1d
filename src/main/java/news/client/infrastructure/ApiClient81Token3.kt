/*
 * Names a Gson type token for a BaseReq with untyped body.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

internal typealias ApiClient81Token3 = TypeToken<BaseReq<Any?>>
