/*
 * Captures T, without a BaseRsp wrapper, as a Gson TypeToken.
 */
package prinotix.client.infrastructure

import com.google.gson.reflect.TypeToken

internal class ApiClient245Type7<T> : TypeToken<T>()
