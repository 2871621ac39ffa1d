/*
 * Gson type token that keeps the generic type BaseReq<Any> available at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

class BaseReqTypeToken7 : TypeToken<BaseReq<Any>>()
