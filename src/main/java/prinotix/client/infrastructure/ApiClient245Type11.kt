/*
 * Gson TypeToken subclass capturing the plain type T, without a BaseRsp wrapper.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient245Type11<T> : TypeToken<T>()
