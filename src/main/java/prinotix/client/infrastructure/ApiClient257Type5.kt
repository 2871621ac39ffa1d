/*
 * Subclasses TypeToken<Any> so Gson deserializes into its default untyped structures.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient257Type5 : TypeToken<Any>()
