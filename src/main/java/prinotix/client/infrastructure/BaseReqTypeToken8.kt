/*
 * Captures the generic type BaseReq<Any?> as a reusable Gson type token.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

class BaseReqTypeToken8 : TypeToken<BaseReq<Any?>>()
