/*
 * Subclass of Gson's TypeToken that keeps BaseRsp<*> available at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class RspTypeToken780_17 : TypeToken<BaseRsp<*>>()
