/*
 * TypeToken subclass that exposes the bare type T to Gson.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient245Type17<T> : TypeToken<T>()
