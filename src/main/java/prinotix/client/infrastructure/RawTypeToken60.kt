/*
 * Gson TypeToken for Any?; JSON parsed with it becomes untyped maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken60 : TypeToken<Any?>()
