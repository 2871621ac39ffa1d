/*
 * Gson type token for Any, used to parse the -3 body made for status 404.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal open class NotFound3BodyType
  : TypeToken<Any>()
