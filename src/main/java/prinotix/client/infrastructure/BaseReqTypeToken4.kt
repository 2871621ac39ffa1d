/*
 * Gson type token that captures the generic type BaseReq<Any>.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

object BaseReqTypeToken4:TypeToken<BaseReq<Any>>()
