/*
 * Gson type token over Any, which Gson reads as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient114Type5: TypeToken<Any>()
