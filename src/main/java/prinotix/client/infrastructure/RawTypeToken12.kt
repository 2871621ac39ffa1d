/*
 * This Object-typed token makes Gson return untyped JSON trees, or null.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken12 : TypeToken<Any?>()
