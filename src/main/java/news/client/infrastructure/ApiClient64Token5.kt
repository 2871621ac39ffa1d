/*
 * Gson TypeToken subclass capturing the type Any? for runtime type lookup.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient64Token5 : TypeToken<Any?>()
