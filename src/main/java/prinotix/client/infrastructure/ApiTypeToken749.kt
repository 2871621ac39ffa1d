/*
 * Gson type capture through subclassing TypeToken, with Any as argument.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiTypeToken749 : TypeToken<Any>()
