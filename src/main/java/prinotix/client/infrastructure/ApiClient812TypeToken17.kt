/*
 * Captures Any as a reflective type for Gson calls.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient812TypeToken17 : TypeToken<Any>()
