/*
 * TypeToken subclass exposing the bare type T to Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient245Type9<T> : TypeToken<T>()
