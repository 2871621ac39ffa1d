/*
 * Gson TypeToken subclass whose captured runtime type is nullable Any.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient33Type5 : TypeToken<Any?>() {}
