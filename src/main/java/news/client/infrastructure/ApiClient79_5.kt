/*
 * Captures Any, so Gson returns generic JSON values, not model classes.
 */
package news.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient79_5 : TypeToken<Any>()
