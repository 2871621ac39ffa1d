/*
 * Captures Any for Gson; used to re-parse the 404 error JSON.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal open class RawTypeToken4 : TypeToken<Any>()
