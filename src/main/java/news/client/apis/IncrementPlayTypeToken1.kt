/*
 * Captures the wildcard type BaseRsp<*> as a Gson TypeToken subclass.
 */
package news.client.apis

import com.google.gson.reflect.TypeToken
import news.client.models.BaseRsp

internal class IncrementPlayTypeToken1 : TypeToken<BaseRsp<*>>()
