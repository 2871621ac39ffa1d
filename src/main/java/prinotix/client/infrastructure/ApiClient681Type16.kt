/*
 * Gson token for Any, leaving parsed JSON in its generic tree form.
 */
package prinotix.client.infrastructure

open class ApiClient681Type16 : com.google.gson.reflect.TypeToken<Any>() {}
