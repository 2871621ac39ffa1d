/*
 * Gson type token for Any, used to parse the synthesized -8 I/O error body.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal open class IoError8BodyType
  : TypeToken<Any>()
