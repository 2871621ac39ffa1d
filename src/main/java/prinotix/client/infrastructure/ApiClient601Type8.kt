/*
 * Captures Any? through TypeToken, which Gson reads as a plain Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient601Type8 : TypeToken<Any?>()
