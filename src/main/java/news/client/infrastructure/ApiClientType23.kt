/*
 * Gson TypeToken subclass capturing the request type BaseReq<Any?>.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseReq

class ApiClientType23 : TypeToken<BaseReq<Any?>>()
