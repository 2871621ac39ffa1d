/*
 * Gson type token capturing BaseRsp with a star-projected type argument.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal class ApiClientType9 : TypeToken<BaseRsp<*>>()
