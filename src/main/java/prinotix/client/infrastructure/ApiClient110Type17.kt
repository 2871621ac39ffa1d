package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

/**
 * An expression of type BaseRsp<*>
 **/
class ApiClient110Type17 :
    TypeToken<BaseRsp<*>?>()
