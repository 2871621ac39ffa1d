/*
 * Hands Gson the plain Any type, so JSON parses into untyped maps, lists and primitives.
 */
package prinotix.client.infrastructure

open class ApiClient681Type10 : com.google.gson.reflect.TypeToken<Any>() {}
