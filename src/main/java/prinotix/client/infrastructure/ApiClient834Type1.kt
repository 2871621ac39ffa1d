/*
 * Subclassing TypeToken records BaseRsp<Any?> so Gson can read the generic type at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp

import com.google.gson.reflect.TypeToken

internal class ApiClient834Type1 : TypeToken<BaseRsp<Any?>>() {}
