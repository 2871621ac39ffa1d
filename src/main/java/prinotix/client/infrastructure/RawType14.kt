/*
 * Captures the nullable Kotlin type Any?, seen as Object in Java, as a TypeToken.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawType14 : TypeToken<Any?>()
