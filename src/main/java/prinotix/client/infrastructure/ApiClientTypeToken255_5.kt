/*
 * A TypeToken over kotlin.Any?, parsed by Gson's default untyped mapping.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_5 : TypeToken<kotlin.Any?>() {}
