/*
 * TypeToken for Any; Gson answers with maps, lists, strings, numbers or booleans.
 */
package prinotix.client.infrastructure

open class ApiClient681Type14 : com.google.gson.reflect.TypeToken<Any>() {}
