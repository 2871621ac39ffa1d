/*
 * Subclassing TypeToken keeps the full type BaseRsp<*> available to Gson at runtime.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

class BaseRspTypeToken15 : TypeToken<BaseRsp<*>>()
