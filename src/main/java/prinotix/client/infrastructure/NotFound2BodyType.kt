/*
 * Gson type token for Any, used to parse the -2 body made for status 502.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal open class NotFound2BodyType
  : TypeToken<Any>()
