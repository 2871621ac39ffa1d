/*
 * Untyped target for re-parsing the JSON built when the response is null.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawSystemErrorTypeToken : TypeToken<Any?>()
