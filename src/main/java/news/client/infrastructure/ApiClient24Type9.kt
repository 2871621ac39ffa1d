/*
 * Gson TypeToken subclass that keeps BaseRsp<Any?> as a reflectable Type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient24Type9 : TypeToken<BaseRsp<Any?>>()
