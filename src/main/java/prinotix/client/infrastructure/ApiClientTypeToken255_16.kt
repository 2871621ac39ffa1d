/*
 * Records kotlin.Any?, so parsed JSON comes back untyped: maps, lists, strings or numbers.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_16 : TypeToken<kotlin.Any?>() {}
