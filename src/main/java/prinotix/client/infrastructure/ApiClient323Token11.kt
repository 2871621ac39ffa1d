/*
 * Subclassing Gson's TypeToken fixes the captured type as Any at runtime.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient323Token11 : TypeToken<Any>()
