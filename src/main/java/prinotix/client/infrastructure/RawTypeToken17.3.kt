/*
 * Captures Any for Gson; used to re-parse the timeout error JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal open class RawTypeToken17 : TypeToken<Any>()
