/*
 * Captures the request wrapper type BaseReq<T> as a Gson TypeToken.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

internal class ApiClientType244<T> : TypeToken<BaseReq<T>>()
