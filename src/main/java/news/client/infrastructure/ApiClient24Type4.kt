/*
 * Gson TypeToken subclass that exposes BaseRsp<Any?> as a runtime generic Type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient24Type4 : TypeToken<BaseRsp<Any?>>()
