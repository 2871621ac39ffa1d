/*
 * Gson type token over Any, so Gson treats the value as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient114Type12: TypeToken<Any>()
