/*
 * Captures Any? in a Gson TypeToken subclass; the runtime type is Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawType7 : TypeToken<Any?>()
