/*
 * Gson type token for Any, used to parse the synthesized -5 error body.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal open class ContentError5BodyType
  : TypeToken<Any>()
