/*
 * Gson TypeToken for Any, so JSON is read as plain untyped values.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient712Type5 : TypeToken<Any>()
