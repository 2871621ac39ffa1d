/*
 * Gson type token that captures BaseReq with Any as its type argument.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq

import com.google.gson.reflect.TypeToken

internal class BaseReqObjectTypeToken : TypeToken<BaseReq<Any>>()
