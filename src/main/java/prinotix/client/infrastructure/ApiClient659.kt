/*
 * Gson type token subclass that captures the generic type Any for reflective lookup.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient659 : TypeToken<Any>()
