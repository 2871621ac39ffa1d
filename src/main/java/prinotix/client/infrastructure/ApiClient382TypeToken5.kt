/*
 * Captures Any as a Type through subclassing Gson's TypeToken.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient382TypeToken5 : TypeToken<Any>()
