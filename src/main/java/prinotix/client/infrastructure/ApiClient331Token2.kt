/*
 * Subclassing Gson's TypeToken records the nullable Any type for reading at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient331Token2 : TypeToken<Any?>()
