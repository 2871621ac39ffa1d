/*
 * With this Any? token, Gson returns whatever shape the JSON has.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken2 : TypeToken<Any?>()
