/*
 * Untyped target for re-parsing the non-timeout failure JSON in onFailure.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawFailureTypeToken : TypeToken<Any?>()
