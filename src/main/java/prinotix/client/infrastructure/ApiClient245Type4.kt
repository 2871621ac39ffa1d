/*
 * Captures the plain type T as a Gson TypeToken.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient245Type4<T> : TypeToken<T>()
