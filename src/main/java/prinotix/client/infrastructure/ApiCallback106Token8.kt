/*
 * Captures Kotlin Any, which Gson sees as java.lang.Object, as a type token.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiCallback106Token8 : TypeToken<Any>()
