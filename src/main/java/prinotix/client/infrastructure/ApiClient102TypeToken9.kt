/*
 * Gson token for Any?, used to re-parse the unexpected-status (-5) response JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal object ApiClient102TypeToken9: TypeToken<Any?>()
