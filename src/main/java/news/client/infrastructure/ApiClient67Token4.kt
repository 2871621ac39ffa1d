/*
 * TypeToken subclass whose generic superclass exposes Any? to Gson at runtime.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient67Token4 : TypeToken<Any?>()
