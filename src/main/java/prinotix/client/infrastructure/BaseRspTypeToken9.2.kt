/*
 * Captures the generic type BaseRsp<*> at runtime for Gson.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BaseRspTypeToken9 : TypeToken<BaseRsp<*>>() {}
