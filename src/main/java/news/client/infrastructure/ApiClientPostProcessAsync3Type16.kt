/*
 * Gson type token that captures BaseRsp<*> for base response conversion.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal class ApiClientPostProcessAsync3Type16 : TypeToken<BaseRsp<*>>()
