/*
 * Gson type token for Any?, so JSON is read into untyped structures, not classes.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient258Type8: TypeToken<Any?>()
