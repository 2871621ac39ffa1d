package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * An expression of type BaseRsp<*>
 **/
class ApiClient110Type13 :
    TypeToken<BaseRsp<*>?>()
