/*
 * Token for Any, with no type detail beyond Object for Gson.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient31Type5 : TypeToken<Any>()
