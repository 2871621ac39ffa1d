/*
 * Captures Any as a runtime Type to hand to Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient123Type8 : TypeToken<Any>()
