/*
 * Untyped target for re-parsing the synthesized 404 JSON in onResponse.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawNotFound404TypeToken : TypeToken<Any?>()
