/*
 * Subclasses Gson's TypeToken so the BaseReq<Any> type stays readable at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class ApiClient32Type3 : TypeToken<BaseReq<Any>>()
