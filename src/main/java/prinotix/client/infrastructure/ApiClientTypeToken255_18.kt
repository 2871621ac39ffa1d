/*
 * Hands Gson kotlin.Any?, so it parses into its default untyped object structures.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_18 : TypeToken<kotlin.Any?>() {}
