package prinotix.client.apis

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/** Untyped BaseRsp Gson type used by getUserAccountInfo. */
class BaseRspTypeToken1 : TypeToken<BaseRsp<*>>()
