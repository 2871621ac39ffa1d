/*
 * Gson type token for Any, used to parse the -9 fallback body when parsing yields null.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal open class NullResponse9BodyType
  : TypeToken<Any>()
