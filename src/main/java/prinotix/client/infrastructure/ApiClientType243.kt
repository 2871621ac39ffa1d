/*
 * Gson TypeToken subclass capturing the plain type T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClientType243<T> : TypeToken<T>()
