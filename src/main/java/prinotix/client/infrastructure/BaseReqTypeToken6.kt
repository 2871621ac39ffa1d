/*
 * Gson type token that keeps the generic BaseReq<Any> type past erasure.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class BaseReqTypeToken6 : TypeToken<BaseReq<Any>>()
