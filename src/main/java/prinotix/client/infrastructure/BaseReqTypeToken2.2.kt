/*
 * Gson TypeToken subclass capturing BaseReq<Any?> so its generic type survives erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class BaseReqTypeToken2 : TypeToken<BaseReq<Any?>>()
