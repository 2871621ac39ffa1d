/*
 * Gson type token describing a BaseReq request with an Any payload.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class ReqTypeToken3 : TypeToken<BaseReq<Any>>()
