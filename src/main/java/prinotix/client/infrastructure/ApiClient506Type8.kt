/*
 * Gson reads Any, seen on the JVM as Object, from this TypeToken subclass.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient506Type8 : TypeToken<Any>()
