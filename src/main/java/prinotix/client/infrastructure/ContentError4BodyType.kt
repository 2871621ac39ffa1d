/*
 * Gson type token for Any, used to parse the synthesized -4 error body.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal open class ContentError4BodyType
  : TypeToken<Any>()
