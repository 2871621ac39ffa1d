/*
 * Subclassing TypeToken keeps the BaseReq<Any> type readable by Gson at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseReq

class ApiClientToken15 : TypeToken<BaseReq<Any>>()
