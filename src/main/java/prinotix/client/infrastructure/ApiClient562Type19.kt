/*
 * Captures Any? through a Gson TypeToken so the type is known at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient562Type19 : TypeToken<Any?>()
