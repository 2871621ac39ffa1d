/*
 * Gson type token for Any?, so JSON is read untyped.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient677Type14 : TypeToken<Any?>()
