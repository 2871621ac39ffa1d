/*
 * TypeToken of Any, giving Gson no target class beyond generic JSON values.
 */
package prinotix.client.infrastructure

open class ApiClient681Type7 : com.google.gson.reflect.TypeToken<Any>() {}
