/*
 * Shares one Gson instance; @PublishedApi lets public inline functions reach it.
 */
package prinotix.client.infrastructure

import com.google.gson.Gson

object Serializer {
    @JvmStatic
    @PublishedApi
    internal val gson = Gson()
}
