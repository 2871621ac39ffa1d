/*
 * Gson TypeToken subclass capturing BaseRsp<Any?> with a nullable Any payload.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient24Type17 : TypeToken<BaseRsp<Any?>>()
