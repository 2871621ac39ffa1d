/*
 * Gson TypeToken subclass that captures Any?, which the JVM sees as Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawType10 : TypeToken<Any?>()
