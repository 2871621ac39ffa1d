/*
 * Captures the type Any as a Gson TypeToken, for reading untyped JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient712Type10 : TypeToken<Any>()
