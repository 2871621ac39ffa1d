/*
 * Gson token for Any?, used to re-parse the parse-error (-4) response JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal object ApiClient102TypeToken7: TypeToken<Any?>()
