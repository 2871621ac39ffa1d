package prinotix.client.infrastructure

import prinotix.client.models.BaseReq
import com.google.gson.reflect.TypeToken

/**
 * An expression of type BaseReq<Any>
 **/
class ApiClient110Type3 :
    TypeToken<BaseReq<Any>?>()
