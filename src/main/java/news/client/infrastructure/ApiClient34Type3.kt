/*
 * Captures BaseReq<Any> as a runtime Type, keeping its generic argument for Gson.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class ApiClient34Type3 : TypeToken<BaseReq<Any>>()
