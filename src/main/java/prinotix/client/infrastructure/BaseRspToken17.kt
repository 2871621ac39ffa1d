/*
 * Gson TypeToken subclass that keeps BaseRsp with a wildcard payload at runtime.
 */
package prinotix.client.infrastructure

import prinotix.client.models.BaseRsp
import com.google.gson.reflect.TypeToken

class BaseRspToken17 : TypeToken<BaseRsp<*>>()
