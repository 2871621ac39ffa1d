/*
 * Gson token for Any?, used to re-parse the 502 error response JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal object ApiClient102TypeToken2: TypeToken<Any?>()
