/*
 * Gson TypeToken subclass that captures the generic type BaseRsp<*> at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient33Type13 : TypeToken<BaseRsp<*>>() {}
