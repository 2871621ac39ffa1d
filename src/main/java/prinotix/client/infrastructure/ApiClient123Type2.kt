/*
 * Captures Any as a runtime Type for passing to Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient123Type2 : TypeToken<Any>()
