/*
 * Gson type token whose captured target type is plain Any.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawTypeToken19 : TypeToken<Any>()
