/*
 * Gson token for Any?, used to re-parse the generic failure (-8) JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal object ApiClient102TypeToken19: TypeToken<Any?>()
