/*
 * Captures the nullable BaseRsp type with any data type, for Gson.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClientFallbackType13: TypeToken<BaseRsp<*>?>()
