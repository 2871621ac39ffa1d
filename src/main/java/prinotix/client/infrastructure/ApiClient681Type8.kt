/*
 * Passes Any to Gson as the target, yielding untyped maps, lists and primitives.
 */
package prinotix.client.infrastructure

open class ApiClient681Type8 : com.google.gson.reflect.TypeToken<Any>() {}
