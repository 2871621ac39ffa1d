/*
 * Gson type token for Any; parsed JSON becomes maps, lists or primitives.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientCreateErrorBaseRspFromJsonType3 : TypeToken<Any>()
