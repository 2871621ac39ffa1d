/*
 * TypeToken subclass recording Any?, which becomes Object in the JVM signature.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawType8 : TypeToken<Any?>()
