/*
 * TypeToken capturing Any, so Gson yields plain maps, lists and primitive values.
 */
package prinotix.client.infrastructure

open class ApiClient681Type2 : com.google.gson.reflect.TypeToken<Any>() {}
