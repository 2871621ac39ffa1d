/*
 * Subclass capturing BaseReq<Any?> so Gson can read its generic type.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

internal class BaseReqTypeToken : TypeToken<BaseReq<Any?>>()
