/*
 * Gson reads JSON against Any? as maps, lists, strings, numbers or booleans.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken10 : TypeToken<Any?>()
