/*
 * Captures Any? through Gson's TypeToken, keeping the type argument past erasure.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient67Token17 : TypeToken<Any?>()
