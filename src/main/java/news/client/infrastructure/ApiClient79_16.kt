/*
 * Captures Any; Gson maps JSON objects to maps and arrays to lists.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient79_16 : TypeToken<Any>()
