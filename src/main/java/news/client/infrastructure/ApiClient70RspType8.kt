/*
 * A TypeToken carrying BaseRsp<*> as its captured runtime generic type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

internal class ApiClient70RspType8 : TypeToken<BaseRsp<*>>()
