/*
 * Gson type token whose captured type is plain Any (Object to Gson).
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

object RawTypeToken:TypeToken<Any>()
