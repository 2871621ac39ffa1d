/*
 * Records Any?, which Kotlin emits as Object, in a Gson TypeToken subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class RawType18 : TypeToken<Any?>()
