/*
 * Captures Any through TypeToken, yielding the java.lang.Object type for Gson to use.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient254Type18 : TypeToken<Any>()
