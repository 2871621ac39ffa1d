/*
 * Type token for Any; Gson parses with it into generic maps, lists, primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient425Type4 : TypeToken<Any>()
