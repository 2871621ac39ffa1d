/*
 * Records Any as the Type carried by this Gson token.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient123Type5 : TypeToken<Any>()
