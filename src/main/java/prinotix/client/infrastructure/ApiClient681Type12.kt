/*
 * A TypeToken of Any, letting Gson build generic JSON values instead of typed objects.
 */
package prinotix.client.infrastructure

open class ApiClient681Type12 : com.google.gson.reflect.TypeToken<Any>() {}
