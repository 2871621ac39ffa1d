/*
 * Subclasses Gson's TypeToken so the BaseRsp<*> type stays readable at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient32Type1 : TypeToken<BaseRsp<*>>()
