/*
 * Subclasses Gson TypeToken so the nullable BaseRsp<*> type survives erasure at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class ApiClient22TypeToken18 : TypeToken<BaseRsp<*>?>()
