/*
 * Gson TypeToken subclass holding BaseRsp<Any?> so its type argument survives erasure.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient24Type5 : TypeToken<BaseRsp<Any?>>()
