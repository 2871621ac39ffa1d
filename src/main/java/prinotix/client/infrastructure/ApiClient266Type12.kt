/*
 * Passes Object as the target type, so Gson chooses the result type from the JSON itself.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient266Type12: TypeToken<Any?>()
