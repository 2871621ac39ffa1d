/*
 * Gson TypeToken subclass recording BaseRsp<Any?> as a reflectable generic Type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient24Type19 : TypeToken<BaseRsp<Any?>>()
