/*
 * Gson TypeToken subclass that exposes BaseRsp<*>? as a runtime Type.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient24Type6 : TypeToken<BaseRsp<*>?>()
