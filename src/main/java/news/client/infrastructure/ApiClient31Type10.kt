/*
 * Supplies Gson a token for Any, so JSON maps to plain maps, lists and primitives.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient31Type10 : TypeToken<Any>()
