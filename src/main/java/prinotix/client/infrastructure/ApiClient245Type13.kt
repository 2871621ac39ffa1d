/*
 * TypeToken subclass whose supertype carries BaseRsp<T> for Gson's use at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ApiClient245Type13<T> : TypeToken<BaseRsp<T>>()
