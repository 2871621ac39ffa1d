/*
 * The superclass type argument carries BaseRsp<*> into Gson's getType() at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class ApiClient266Type17: TypeToken<BaseRsp<*>>()
