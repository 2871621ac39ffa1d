/*
 * Captures the Any? type for Gson through a TypeToken subclass.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient53 : TypeToken<Any?>()
