/*
 * Captures the generic type BaseRsp<*> so Gson can deserialize it reflectively.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

import news.client.models.BaseRsp

class ApiClient19Token16 : TypeToken<BaseRsp<*>>()
