/*
 * Any token, so Gson maps JSON into untyped maps, lists and primitives.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient31Type16 : TypeToken<Any>()
