/*
 * Subclasses Gson TypeToken so the nullable BaseReq<Any?> type survives erasure at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseReq

class ApiClientTypeToken21 : TypeToken<BaseReq<Any?>?>()
