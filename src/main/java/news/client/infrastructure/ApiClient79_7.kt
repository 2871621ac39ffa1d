/*
 * Captures Any; JSON numbers then come back from Gson as Double.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient79_7 : TypeToken<Any>()
