/*
 * Any-typed TypeToken; Gson maps JSON objects and arrays to generic collections.
 */
package prinotix.client.infrastructure

open class ApiClient681Type5 : com.google.gson.reflect.TypeToken<Any>() {}
