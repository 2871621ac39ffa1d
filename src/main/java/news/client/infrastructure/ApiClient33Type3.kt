/*
 * Gson TypeToken subclass that captures the generic type BaseReq<Any?> at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseReq

class ApiClient33Type3 : TypeToken<BaseReq<Any?>>() {}
