/*
 * Gson type token for Any?, so Gson parses JSON into its default maps, lists and primitives.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClient669Type9 : TypeToken<Any?>()
