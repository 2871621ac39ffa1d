/*
 * Subclassing TypeToken with Any yields a token describing java.lang.Object.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient506Type18 : TypeToken<Any>()
