/*
 * Wraps Any in a TypeToken, so Gson returns whatever JSON structure arrives.
 */
package prinotix.client.infrastructure

open class ApiClient681Type18 : com.google.gson.reflect.TypeToken<Any>() {}
