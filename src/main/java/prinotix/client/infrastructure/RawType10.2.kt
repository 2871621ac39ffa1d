/*
 * Captures Any, which is Object on the JVM, as a TypeToken for Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class RawType10:TypeToken<Any>()
