/*
 * A TypeToken over kotlin.Any?, so Gson picks its default object mapping.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

class ApiClientTypeToken255_12 : TypeToken<kotlin.Any?>() {}
