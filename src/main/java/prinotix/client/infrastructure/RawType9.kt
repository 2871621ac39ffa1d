/*
 * Gson TypeToken subclass for Any, so parsed JSON becomes generic maps, lists or primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawType9 : TypeToken<Any>()
