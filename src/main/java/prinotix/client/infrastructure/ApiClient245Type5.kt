/*
 * Gson TypeToken subclass recording the unwrapped type T.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient245Type5<T> : TypeToken<T>()
