package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

/**
 * Type Token
 */
class ApiClientBaseReqType : TypeToken<BaseReq<Any>>()
