/*
 * Captures the Any type as a runtime Type through Gson's TypeToken.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient209Type4 : TypeToken<Any>()
