/*
 * Captures T as a Gson TypeToken, with no response wrapper around it.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient245Type14<T> : TypeToken<T>()
